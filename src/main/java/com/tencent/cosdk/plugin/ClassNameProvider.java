/*
 * Maps a plugin type to the fully qualified name of the class that implements it; only LOGIN and
 * MDSPAY have classes here, so every other type, including the default branch, yields an empty
 * string.
 */
package com.tencent.cosdk.plugin;

import com.tencent.cosdk.plugin.huawei.HuaWeiLogin;
import com.tencent.cosdk.plugin.huawei.MDSPay;

public class ClassNameProvider {
    public String providerClassNameByTag(ePluginType type) {
        String className;
        // Switching on a null type throws NullPointerException before any branch runs.
        switch (type){
            case LOGIN:
                className=HuaWeiLogin.class.getName();
                break;
            case PAGE:
                className="";
                break;
            case PAY:
                className="";
                break;
            case SPLASH:
                className="";
                break;
            case MDSPAY:
                className= MDSPay.class.getName();
                break;
            default:
                className="";
        }

        return className;
    }
}
