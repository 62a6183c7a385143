/*
 * Checks the Huawei LOGIN plug-in, HuaWeiLogin, against HMSAgent under Robolectric: app start,
 * plug-in lookup, config reading, login success and failure, account switch, change-user
 * broadcast, float window, role report and user comparison. Results reach the list got through
 * callbacks, and those that the plug-in posts appear only after idle() runs the main looper.
 * HMSAgent and GlobalParam keep static values, so tests set or snapshot what they check, such as
 * connects, rather than trusting starting values. logged() counts captured log lines that contain
 * a text.
 */
package com.tencent.cosdk.plugin.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.tencent.cosdk.plugin.COSDKApplication;
import com.tencent.cosdk.plugin.ClassNameProvider;
import com.tencent.cosdk.plugin.auth.InnerLoginRet;
import com.tencent.cosdk.plugin.ePluginType;
import com.tencent.msdk.module.user.RoleInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HuaWeiLoginTest {
    /**
     * JUnit makes a new instance per test, so each test has its own activity, plug-in and got
     * list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final HuaWeiLogin auth = new HuaWeiLogin();
    /**
     * Collects callback results in arrival order; assertFailure reads the last one.
     */
    private final List<InnerLoginRet> got = new ArrayList<>();

    @Test
    public void appStartInitsHmsAndStopDestroysIt() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof COSDKApplication);
        assertTrue(HMSAgent.inited);
        // Exactly one line shows the application inits HMS once per start.
        assertEquals(1, logged("huawei sdk inited success"));
        app.onTerminate();
        assertFalse(HMSAgent.inited);
    }

    @Test
    public void providerNamesPluginsThatLoad() throws Exception {
        ClassNameProvider provider = new ClassNameProvider();
        assertTrue(Class.forName(provider.providerClassNameByTag(ePluginType.LOGIN)).newInstance() instanceof HuaWeiLogin);
        assertTrue(Class.forName(provider.providerClassNameByTag(ePluginType.MDSPAY)).newInstance() instanceof MDSPay);
        for (ePluginType type : new ePluginType[] {ePluginType.PAGE, ePluginType.PAY, ePluginType.SPLASH}) {
            // The empty string, not null, marks a plug-in kind that has no class.
            assertEquals("", provider.providerClassNameByTag(type));
        }
    }

    @Test
    public void setUpReadsConfigAndConnectsOnlyWithActivity() {
        // Cleared first so that a read by onCreate(null) would show up.
        GlobalParam.APP_ID = null;
        int connects = HMSAgent.connects;
        auth.onCreate(null);
        assertNull(GlobalParam.APP_ID);
        assertEquals(connects, HMSAgent.connects);

        // With an activity, onCreate loads GlobalParam from cosdk_config.properties and connects
        // HMS once.
        auth.onCreate(activity);
        assertEquals("10000000", GlobalParam.APP_ID);
        assertEquals("placeholder-buoy-secret", GlobalParam.BUO_SECRET);
        assertEquals("890000000000000000", GlobalParam.PAY_ID);
        assertEquals("placeholder-pay-public-key", GlobalParam.PAY_RSA_PUBLIC);
        assertEquals("placeholder-pay-private-key", GlobalParam.PAY_RSA_PRIVATE);
        assertEquals("placeholder-login-public-key", GlobalParam.LOGIN_RSA_PUBLIC);
        assertEquals(1, logged("BUO_SECRET:***"));
        // The buoy secret is logged masked, and its plain value never appears.
        assertEquals(0, logged("placeholder-buoy-secret"));
        assertEquals(connects + 1, HMSAgent.connects);
    }

    @Test
    public void loginReportsOnlyAuthenticatedPlayer() throws Exception {
        auth.onCreate(activity);
        HMSAgent.Game.setPlayer(new GameUserData("p1", "Alice", 12, 1));
        // Expected: ret 0, openid from playerId, nickname from displayName, an empty access token
        // and an extinfo JSON holding all eight keys.
        auth.login(got::add);
        idle();
        InnerLoginRet ret = got.get(0);
        assertEquals(0, ret.ret);
        assertEquals("p1", ret.c_openid);
        assertEquals("Alice", ret.c_nickname);
        assertEquals("", ret.c_accesstoken);
        JSONObject ext = new JSONObject(ret.c_extinfo);
        for (String key : new String[] {"user_id", "access_token", "version", "version_code", "user_name",
                "user_level", "gameAuthSign", "ts"}) {
            assertTrue(key, ext.has(key));
        }
        assertEquals("p1", ext.getString("user_id"));

        // Cleared so that only the second login's outcome is checked.
        got.clear();
        HMSAgent.Game.setPlayer(new GameUserData("p2", "Bob", 3, 0));
        auth.login(got::add);
        idle();
        // A player with isAuth 0 gives no callback at all, neither success nor failure.
        assertTrue(got.isEmpty());
    }

    @Test
    public void loginFailureGivesFlagAndConnectsAgain() {
        auth.onCreate(activity);
        HMSAgent.Game.setPlayer(null);
        int connects = HMSAgent.connects;
        // With no player, HMSAgent answers USER_CANCEL (7003); the plug-in reports ret 1 with flag
        // 3009 and connects once more.
        auth.login(got::add);
        idle();
        assertFailure(3009, "GAME_STATE_USER_CANCEL");
        assertEquals(connects + 1, HMSAgent.connects);

        HMSAgent.destroy();
        // After destroy, HMSAgent answers NO_INIT (-1000), which becomes flag 3012.
        auth.login(got::add);
        idle();
        assertFailure(3012, "HMSAGENT_NO_INIT");
    }

    @Test
    public void accountSwitchTellsListener() {
        auth.setChannelAuthListener(got::add);
        auth.onCreate(activity);
        HMSAgent.Game.setPlayer(new GameUserData("p1", "Alice", 12, 1));
        // Needed because switchPlayer notifies only the handler of an earlier login; its own
        // result is ignored.
        auth.login(ret -> { });
        HMSAgent.Game.switchPlayer(new GameUserData("p2", "Bob", 3, 1));
        idle();
        assertEquals(1, got.size());
        assertEquals(0, got.get(0).ret);
        assertEquals("p2", got.get(0).c_openid);
        assertEquals("Bob", got.get(0).c_nickname);
    }

    @Test
    public void changeUserBroadcastIsHeardUntilDestroy() {
        auth.onCreate(activity);
        activity.sendBroadcast(new Intent("com.huawei.gameservice.changeUserLogin"));
        idle();
        assertEquals(1, logged("广播测试"));
        // onDestroy stops the receiver, so the second broadcast leaves the count at 1.
        auth.onDestroy(activity);
        activity.sendBroadcast(new Intent("com.huawei.gameservice.changeUserLogin"));
        idle();
        assertEquals(1, logged("广播测试"));
    }

    @Test
    public void floatWindowFollowsResumePauseAndLogout() {
        auth.onCreate(activity);
        auth.onResume(activity);
        // The window shows only because the application inited HMS; showFloatWindow sets the flag
        // to inited.
        assertTrue(HMSAgent.Game.floatWindowShown);
        auth.onPause(activity);
        assertFalse(HMSAgent.Game.floatWindowShown);

        auth.onResume(activity);
        auth.logout(got::add);
        // The logout callback is posted, so nothing arrives until the looper is idled.
        assertTrue(got.isEmpty());
        idle();
        assertFalse(HMSAgent.Game.floatWindowShown);
        assertEquals(0, got.get(0).ret);
        assertEquals("Logout huawei success", got.get(0).msg);
    }

    @Test
    public void roleReportSavesPlayerInfo() {
        RoleInfo role = new RoleInfo();
        role.serverId = "s1";
        role.userLv = "12";
        role.userRoleName = "Knight";
        role.userParty = "Guild";
        // No onCreate is needed: setRoleInfo maps serverId, userLv, userRoleName and userParty to
        // area, rank, role and sociaty.
        auth.setRoleInfo(role);
        GamePlayerInfo info = HMSAgent.Game.savedPlayerInfo;
        assertEquals("s1", info.area);
        assertEquals("12", info.rank);
        assertEquals("Knight", info.role);
        assertEquals("Guild", info.sociaty);
        assertEquals(1, logged("game savePlayerInfo: onResult=0"));
    }

    @Test
    public void isSameUserComparesPlayers() {
        // A null on either side is never the same user; otherwise openids decide.
        assertFalse(auth.isSameUser(null, loginOf("p1")));
        assertFalse(auth.isSameUser(loginOf("p1"), null));
        assertTrue(auth.isSameUser(loginOf("p1"), loginOf("p1")));
        assertFalse(auth.isSameUser(loginOf("p1"), loginOf("p2")));
    }

    /**
     * Builds a result shaped like a login's: openid set and an empty access token.
     */
    private static InnerLoginRet loginOf(String playerId) {
        InnerLoginRet ret = new InnerLoginRet();
        ret.c_openid = playerId;
        ret.c_accesstoken = "";
        return ret;
    }

    private void assertFailure(int flag, String msg) {
        InnerLoginRet ret = got.get(got.size() - 1);
        // ret 1 marks a failure and flag carries its code.
        assertEquals(1, ret.ret);
        assertEquals(flag, ret.flag);
        assertEquals(msg, ret.msg);
    }

    /**
     * Runs every queued main-looper task, including posted callbacks and broadcasts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches substrings, so a pattern such as "BUO_SECRET:***" counts a longer line.
     */
    private static int logged(String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            count += item.msg.contains(text) ? 1 : 0;
        }
        return count;
    }
}
