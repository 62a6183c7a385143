/*
 * Implements the COSDK auth plugin on the Huawei HMS game agent. onCreate has to run first: it
 * keeps the activity, builds a handler on COSDKSystem's looper, registers a broadcast receiver,
 * copies config into GlobalParam, then connects HMS and checks for updates. Login results from
 * HMS, account-switch results and logout requests are all posted as messages to that handler. The
 * handler hands them to the login callback, the channel auth listener or logoutAsync, so those run
 * on that looper's thread. A successful login is turned into an InnerLoginRet whose openid is the
 * Huawei player id.
 */
package com.tencent.cosdk.plugin.huawei;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.tencent.cosdk.framework.COSDKSystem;
import com.tencent.cosdk.framework.config.ConfigHelper;
import com.tencent.cosdk.plugin.auth.AuthInterface;
import com.tencent.cosdk.plugin.auth.AuthInterfaceImp;
import com.tencent.cosdk.plugin.auth.InnerLoginRet;
import com.tencent.msdk.libware.util.Logger;
import com.tencent.msdk.libware.util.T;
import com.tencent.msdk.module.user.RoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaWeiLogin extends AuthInterfaceImp {

    /**
     * Message codes HandleInUi dispatches on; login and switch messages carry an InnerLoginRet,
     * logout carries the LogoutCallback.
     */
    private final static int HUAWEI_LOGIN = 1;
    private final static int HUAWEI_LOGOUT = 2;
    private final static int HUAWEI_LOGIN_SWITCH = 3;

    /**
     * Static, so it holds the activity from the latest onCreate for every instance; the connect,
     * update and float-window calls all use it.
     */
    private static Activity mActivity = null;
    private boolean isCheckUpdate = true;
    public static Boolean isInited = false;
    public static Boolean alreadyLotify = false;
    private String TAG = "COSDK";

    /**
     * Replaced by each login call and read only when a HUAWEI_LOGIN message is handled, not when
     * it is posted.
     */
    private LoginCallback mCallback;

    /**
     * Set through setChannelAuthListener; HandleInUi calls it for HUAWEI_LOGIN_SWITCH messages, so
     * it must be set before an account switch finishes.
     */
    private ChannelAuthListener mChannelAuthListener;

    /**
     * mUiHandler exists only after onCreate runs with a non-null activity; logout and every login
     * result post to it.
     */
    private Handler mUiHandler, mBgHandler;

    /**
     * Registered on the application context in onCreate; onDestroy unregisters it and sets it to
     * null, so a second onDestroy skips the unregister.
     */
    private ChangeUserReceiver mChangeUserReceiver;


    /**
     * One HMS callback serves both the first login and the re-login that follows an account
     * change.
     */
    private LoginHandler mLoginHandler = new LoginHandler() {

        // Set by onChange, so the next login result goes to the switch listener.
        boolean switching = false;

        @Override
        /**
         *　登陆结果回调
         */
        public void onResult(int retCode, GameUserData user) {
            // Each result gets its own InnerLoginRet, as a posted message may be handled after the
            // next callback.
            InnerLoginRet loginRet = new InnerLoginRet();
            // The flag is read and cleared together, so only the first result after onChange
            // counts as a switch: onChange, result goes to HUAWEI_LOGIN_SWITCH, the next result to
            // HUAWEI_LOGIN.
            int what = switching ? HUAWEI_LOGIN_SWITCH : HUAWEI_LOGIN;
            switching = false;
            // A missing user or any non-zero code is a failure with ret 1; a code not listed below
            // leaves flag and msg untouched by this switch.
            if (null == user || retCode != 0) {
                loginRet.ret = 1;
                switch (retCode) {
                    // The two cancel codes, 7003 and 7004, map to flag 3009; every other listed
                    // code maps to 3012.
                    case 7012:
                        loginRet.flag = 3012;
                        loginRet.msg = "GAME_STATE_CALL_REPEAT";
                        break;
                    case 7014:
                        loginRet.flag = 3012;
                        loginRet.msg = "GAME_STATE_DISAGREE_PROTOCOL";
                        break;
                    case 7003:
                        loginRet.flag = 3009;
                        loginRet.msg = "GAME_STATE_USER_CANCEL";
                        break;
                    case 7004:
                        loginRet.flag = 3009;
                        loginRet.msg = "GAME_STATE_USER_CANCEL_LOGIN";
                        break;
                    case 7005:
                        loginRet.flag = 3012;
                        loginRet.msg = "GAME_STATE_PARAM_ERROR";
                        break;
                    case 7002:
                        loginRet.flag = 3012;
                        loginRet.msg = "GAME_STATE_NETWORK_ERROR";
                        break;
                    case -1000:
                        loginRet.flag = 3012;
                        loginRet.msg = "HMSAGENT_NO_INIT";
                        break;
                    case -1007:
                        loginRet.flag = 3012;
                        loginRet.msg = "APICLIENT_TIMEOUT";
                        break;
                }
                Message msg = new Message();
                msg.what = what;
                msg.obj = loginRet;
                mUiHandler.sendMessage(msg);
                Log.d(TAG, "huawei login err");
                // Reconnects HMS after any failure without waiting; the failure has already been
                // posted and the connect result is only logged.
                HMSAgent.connect(mActivity, new ConnectHandler() {
                    @Override
                    public void onConnect(int rst) {
                        Logger.d(TAG, "HMS connect end:" + rst);
                    }
                });
                return;
            }
            Logger.d(TAG, "huawei login: onResult: retCode=" + retCode + "  user=" + user.getDisplayName() + "|" + user.getPlayerId() + "|" + user.getIsAuth() + "|" + user.getPlayerLevel());
            // Success is posted only when getIsAuth is 1; for any other value nothing is posted,
            // so neither the callback nor the listener hears about this result.
            if (user.getIsAuth() == 1) {
                loginRet.ret = 0;
                transformLoginInfo(user, loginRet);
                Message msg = new Message();
                msg.what = what;
                msg.obj = loginRet;
                mUiHandler.sendMessage(msg);
                Log.d(TAG, "huawei Logining isAuth");
            }
        }

        @Override
        public void onChange() {
            // The new account's data comes from logging in again; onResult reports it to the
            // switch listener.
            Logger.d(TAG, "login switch account");
            // Set before logging in again so the result of this login reaches the switch listener
            // rather than mCallback.
            switching = true;
            huaWeiLogin();
            Log.d(TAG, "huawei switching");
        }
    };

    /**
     * Config keys for ConfigHelper.readCOSDKConfig; inside this class PAY_ORI names the
     * orientation key, while GlobalParam.PAY_ORI holds the parsed value.
     */
    public static final String BOUY_KEY = "BOUY_KEY";
    public static final String BOUY_CPID = "BOUY_CPID";
    public static final String PAY_ORI = "GLOBAL_SCREENDIR";
    public static final String PAY_ID = "PAY_ID";
    public static final String PAY_PUBLIC_KEY = "PAY_PUBLIC_KEY";
    public static final String PAY_PRIVATE_KEY = "PAY_PRIVATE_KEY";
    public static final String LOGIN_RSA_PUBLIC = "LOGIN_RSA_PUBLIC";

    @Override
    public void onCreate(Activity context) {
        if (context == null) {
            Logger.d(TAG, "Huawei sdk init error, activity is null");
            return;
        }
        mActivity = context;
        // Every posted message, and so every callback this class calls, is handled on
        // COSDKSystem's looper 0.
        Looper looper = COSDKSystem.getInstance().getLooper(0);
        mUiHandler = new HandleInUi(looper);
        // The broadcast comes from HMS, another app, so the receiver is exported.
        mChangeUserReceiver = new ChangeUserReceiver();
        context.getApplicationContext().registerReceiver(mChangeUserReceiver,
                new IntentFilter("com.huawei.gameservice.changeUserLogin"), Context.RECEIVER_EXPORTED);

        // The app id uses the literal key ACCOUNT_APP_ID; the other values use the key constants
        // above.
        GlobalParam.APP_ID = ConfigHelper.readCOSDKConfig("ACCOUNT_APP_ID");
        GlobalParam.BUO_SECRET = ConfigHelper.readCOSDKConfig(BOUY_KEY);
        GlobalParam.PAY_ID = ConfigHelper.readCOSDKConfig(PAY_ID);
        GlobalParam.PAY_RSA_PUBLIC = ConfigHelper.readCOSDKConfig(PAY_PUBLIC_KEY);
        GlobalParam.PAY_RSA_PRIVATE = ConfigHelper.readCOSDKConfig(PAY_PRIVATE_KEY);
        GlobalParam.LOGIN_RSA_PUBLIC = ConfigHelper.readCOSDKConfig(LOGIN_RSA_PUBLIC);
        // Only the secret and the private key go through maskSecret; the app id, pay id and public
        // key are logged in full.
        Logger.d(TAG, "get param"
                + "\nAPP_ID:" + GlobalParam.APP_ID
                + "\nBUO_SECRET:" + maskSecret(GlobalParam.BUO_SECRET)
                + "\nPAY_ID:" + GlobalParam.PAY_ID
                + "\nPAY_RSA_PUBLIC:" + GlobalParam.PAY_RSA_PUBLIC
                + "\nPAY_RSA_PRIVATE:" + maskSecret(GlobalParam.PAY_RSA_PRIVATE)
        );
        try{
            // Integer.valueOf throws NumberFormatException for null, empty or non-numeric text,
            // which is caught, so PAY_ORI keeps its default of 1; a parsed 0 also keeps 1, while
            // "2" sets 2.
            int ori = Integer.valueOf(ConfigHelper.readCOSDKConfig(PAY_ORI));
            if (ori != 0)
                GlobalParam.PAY_ORI = ori;
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        // Missing values are only logged and setup goes on; LOGIN_RSA_PUBLIC is neither logged nor
        // checked.
        if ( T.ckIsEmpty(GlobalParam.APP_ID) || T.ckIsEmpty(GlobalParam.BUO_SECRET)
                || T.ckIsEmpty(GlobalParam.PAY_ID) || T.ckIsEmpty(GlobalParam.PAY_RSA_PUBLIC)
                || T.ckIsEmpty(GlobalParam.PAY_RSA_PRIVATE)){
            Logger.e(TAG, "read platform info fail."
                    + "\nAPP_ID:" + GlobalParam.APP_ID
                    + "\nBUO_SECRET:" + maskSecret(GlobalParam.BUO_SECRET)
                    + "\nPAY_ID:" + GlobalParam.PAY_ID
                    + "\nPAY_RSA_PUBLIC:" + GlobalParam.PAY_RSA_PUBLIC
                    + "\nPAY_RSA_PRIVATE:" + maskSecret(GlobalParam.PAY_RSA_PRIVATE)
            );
        }

        String engine = ConfigHelper.readCOSDKConfig("ENGINE_TYPE");
        if (engine != "" && engine != null && engine.equals("Others")) {
        }
        // Setup doesn't wait for the connect result, which is only logged.
        HMSAgent.connect(mActivity, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                Logger.d(TAG, "HMS connect end:" + rst);
            }
        });
        checkUpdate();
    }

    /**
     * hides a secret value in log output, keeping only whether it is set
     */
    private static String maskSecret(String value) {
        // A value that T.ckIsEmpty reports as empty is shown as it is, with String.valueOf turning
        // null into "null"; any other value becomes "***", so logs show only whether it was set.
        return T.ckIsEmpty(value) ? String.valueOf(value) : "***";
    }

    private void huaWeiLogin() {
        // The result arrives later through mLoginHandler.onResult, which posts it to mUiHandler.
        HMSAgent.Game.login(mLoginHandler, 1);
    }


    /**
     * check hms update
     */
    private void checkUpdate() {
        Logger.d(TAG, "huawei checkUpdate");
        // Runs on every onCreate, after the connect request has been made.
        HMSAgent.checkUpdate(mActivity);
        isCheckUpdate = false;


    }


    /**
     * logout
     */
    private void logoutAsync(AuthInterface.LogoutCallback logoutCallback) {

        // Runs on the handler thread; it only hides the float window, then reports ret 0 to the
        // callback straight away without making any other HMS call.
        HMSAgent.Game.hideFloatWindow(mActivity);

        InnerLoginRet loginRet = new InnerLoginRet();
        loginRet.ret = 0;
        loginRet.msg = "Logout huawei success";
        logoutCallback.onLogoutFinished(loginRet);
    }

    @Override
    public void login(LoginCallback callback) {
        // Replaces any earlier callback, so a result still pending from an earlier login is
        // delivered to this new callback.
        alreadyLotify = false;
        mCallback = callback;
        huaWeiLogin();
    }

    @Override
    public void logout(AuthInterface.LogoutCallback callback) {
        // Posting makes logoutAsync and the logout callback run on the handler's looper thread,
        // not the caller's.
        Message msg = new Message();
        msg.what = HUAWEI_LOGOUT;
        msg.obj = callback;
        mUiHandler.sendMessage(msg);
    }

    @Override
    public void setRoleInfo(RoleInfo rolesInfo) {

        // Maps server id to area, user level to rank, role name to role and party to sociaty; the
        // save result is only logged and super.setRoleInfo runs without waiting for it.
        GamePlayerInfo gpi = new GamePlayerInfo();
        gpi.area = rolesInfo.serverId;
        gpi.rank = rolesInfo.userLv;
        gpi.role = rolesInfo.userRoleName;
        gpi.sociaty = rolesInfo.userParty;
        HMSAgent.Game.savePlayerInfo(gpi, new SaveInfoHandler() {
            @Override
            public void onResult(int retCode) {
                Logger.d(TAG, "game savePlayerInfo: onResult=" + retCode);
            }
        });


        super.setRoleInfo(rolesInfo);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (mChangeUserReceiver != null) {
            activity.getApplicationContext().unregisterReceiver(mChangeUserReceiver);
            mChangeUserReceiver = null;
        }

        super.onDestroy(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        Logger.d(TAG, "onResume");
        // Float window is shown on resume and hidden on pause using the static mActivity, not the
        // activity passed in.
        HMSAgent.Game.showFloatWindow(mActivity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        Logger.d(TAG, "onPause");
        HMSAgent.Game.hideFloatWindow(mActivity);

    }

    @Override
    public void setChannelAuthListener(ChannelAuthListener channelAuthListener) {
        this.mChannelAuthListener = channelAuthListener;
    }

    @Override
    public boolean isSameUser(InnerLoginRet lastLoginRet, InnerLoginRet newLoginRet) {
        // Same user only when both results exist, both openids pass T.ckNonEmpty, and openid and
        // access token both match; because transformLoginInfo always sets the token to "", two
        // logins with the same player id compare as the same user.
        if (lastLoginRet == null || newLoginRet == null) {
            return false;
        }

        if (!T.ckNonEmpty(lastLoginRet.c_openid, newLoginRet.c_openid)) {
            return false;
        }

        if (lastLoginRet.c_openid.equals(newLoginRet.c_openid) && lastLoginRet.c_accesstoken
                .equals(newLoginRet.c_accesstoken)) {
            return true;
        }
        return false;
    }

    class ChangeUserReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // A matching broadcast only produces a log line; the int extra is read but its value
            // isn't kept, and account switches arrive through mLoginHandler.onChange instead.
            if ("com.huawei.gameservice.changeUserLogin".equals(action)) {
                intent.getIntExtra("aaaaaa", 1);
                Logger.d(TAG, "广播测试");
            }
        }
    }

    /**
     * 转换user信息
     *
     * @param user
     */
    private void transformLoginInfo(GameUserData user, InnerLoginRet loginRet) {
        // Builds the c_extinfo JSON: player id, an empty access token, fixed version strings, then
        // name, level, auth sign and timestamp with null replaced by "".
        JSONObject extinfo_json = new JSONObject();
        try {
            extinfo_json.put("user_id", user.getPlayerId());
            extinfo_json.put("access_token", "");
            extinfo_json.put("version", "2.6.0.301");
            extinfo_json.put("version_code", "1234");
            extinfo_json.put("user_name", (user.getDisplayName() == null ? "" : user.getDisplayName()));
            extinfo_json.put("user_level", (user.getPlayerLevel() == null ? "" : user.getPlayerLevel()));
            extinfo_json.put("gameAuthSign", (user.getGameAuthSign() == null ? "" : user.getGameAuthSign()));
            extinfo_json.put("ts", (user.getTs() == null ? "" : user.getTs()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // openid is the player id that isSameUser compares; c_nickname keeps a null display name,
        // unlike the "" used in extinfo.
        loginRet.c_openid = user.getPlayerId();
        loginRet.c_accesstoken = "";
        loginRet.c_nickname = user.getDisplayName();
        loginRet.c_extinfo = extinfo_json.toString();
    }

    /**
     * Both target fields are read when a message is handled, so a callback set after posting still
     * receives it; unknown codes are ignored.
     */
    private class HandleInUi extends Handler {
        public HandleInUi(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HUAWEI_LOGIN:
                    mCallback.onLoginFinished((InnerLoginRet) msg.obj);
                    break;
                case HUAWEI_LOGIN_SWITCH:
                    mChannelAuthListener.OnSwitchUserFinished((InnerLoginRet) msg.obj);
                    break;
                case HUAWEI_LOGOUT:
                    logoutAsync((AuthInterface.LogoutCallback) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
