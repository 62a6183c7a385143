package com.tencent.cosdk.plugin.auth;

import android.app.Activity;

import com.tencent.msdk.module.user.RoleInfo;

/** Stand-in for the framework's auth plug-in interface: the calls the framework makes on a LOGIN plug-in. */
public interface AuthInterface {
    interface LoginCallback {
        void onLoginFinished(InnerLoginRet ret);
    }

    interface LogoutCallback {
        void onLogoutFinished(InnerLoginRet ret);
    }

    interface ChannelAuthListener {
        void OnSwitchUserFinished(InnerLoginRet ret);
    }

    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void login(LoginCallback callback);

    void logout(LogoutCallback callback);

    void setRoleInfo(RoleInfo roleInfo);

    void setChannelAuthListener(ChannelAuthListener listener);

    boolean isSameUser(InnerLoginRet lastLoginRet, InnerLoginRet newLoginRet);
}
