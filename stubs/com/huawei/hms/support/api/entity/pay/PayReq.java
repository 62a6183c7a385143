package com.huawei.hms.support.api.entity.pay;

/** Stand-in for an HMS pay request (see HMSAgent). */
public class PayReq {
    public String requestId;
    public String amount;
    public String productName;
    public String productDesc;
    public String applicationID;
    public String merchantName;
    public String merchantId;
    public String sign;
    public String serviceCatalog;
    public int sdkChannel;
}
