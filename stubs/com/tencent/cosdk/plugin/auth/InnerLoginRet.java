package com.tencent.cosdk.plugin.auth;

/** Stand-in for the framework's login result that a channel fills. */
public class InnerLoginRet {
    public int ret;
    public int flag;
    public String msg;
    public String c_openid;
    public String c_accesstoken;
    public String c_nickname;
    public String c_extinfo;
}
