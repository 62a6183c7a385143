package com.huawei.hms.support.api.pay;

/** Stand-in for an HMS pay result, signed by the pay server (see PaySignUtil). */
public class PayResultInfo {
    public int returnCode;
    public String orderID;
    public String amount;
    public String requestId;
    public String time;
    public String sign;
}
