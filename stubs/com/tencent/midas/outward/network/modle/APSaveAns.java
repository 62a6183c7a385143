package com.tencent.midas.outward.network.modle;

/** Stand-in for the pay server's answer to an order save, with what the Huawei channel needs. */
public class APSaveAns {
    private final String billNo;
    private final String channelAPPID;
    private final String rsaSign;
    private final String rsaPublic;
    private final String payID;

    public APSaveAns(String billNo, String channelAPPID, String rsaSign, String rsaPublic, String payID) {
        this.billNo = billNo;
        this.channelAPPID = channelAPPID;
        this.rsaSign = rsaSign;
        this.rsaPublic = rsaPublic;
        this.payID = payID;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getChannelAPPID() {
        return channelAPPID;
    }

    public String getRsaSignForHuaWei() {
        return rsaSign;
    }

    public String getRsaPublicForHuaWei() {
        return rsaPublic;
    }

    public String getPayIDForHuaWei() {
        return payID;
    }
}
