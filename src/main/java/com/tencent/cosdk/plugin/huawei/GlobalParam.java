/*
 * Process-wide static holders for HMS app and payment settings, filled from the COSDK config by
 * HuaWeiLogin.onCreate.
 */
package com.tencent.cosdk.plugin.huawei;

public class GlobalParam {
    public static String APP_ID;// 游戏AppId
    public static String BUO_SECRET;// 游戏Secret
    public static String PAY_ID;
    public static String PAY_RSA_PUBLIC;
    public static String PAY_RSA_PRIVATE;
    public static int PAY_ORI = 1;//视图方向，默认为1
    public static String LOGIN_RSA_PUBLIC;
}
