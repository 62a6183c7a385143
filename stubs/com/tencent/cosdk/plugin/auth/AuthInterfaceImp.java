package com.tencent.cosdk.plugin.auth;

import android.app.Activity;

import com.tencent.msdk.module.user.RoleInfo;

/** Stand-in for the framework's base auth plug-in: empty defaults that a channel overrides. */
public class AuthInterfaceImp implements AuthInterface {
    public void onCreate(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void login(LoginCallback callback) {
    }

    public void logout(LogoutCallback callback) {
    }

    public void setRoleInfo(RoleInfo roleInfo) {
    }

    public void setChannelAuthListener(ChannelAuthListener listener) {
    }

    public boolean isSameUser(InnerLoginRet lastLoginRet, InnerLoginRet newLoginRet) {
        return false;
    }
}
