/*
 * Runs the Huawei channel end to end in one Robolectric test and prints every outcome instead of
 * asserting it. The LOGIN plug-in is loaded by name and driven only through AuthInterface: create,
 * change-user broadcast, login as player-1, role report, resume and pause, switch to player-2,
 * login again, compare users, then logout. Last, it pays an order through APPaySubChannel.
 * Callbacks arrive only once the main looper is idled, so each step that answers is followed by
 * idle(). HMSAgent's static fields and the APOrderManager singleton carry state from one step to
 * the next.
 */
package com.tencent.cosdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.tencent.cosdk.plugin.ClassNameProvider;
import com.tencent.cosdk.plugin.auth.AuthInterface;
import com.tencent.cosdk.plugin.auth.InnerLoginRet;
import com.tencent.cosdk.plugin.ePluginType;
import com.tencent.midas.outward.channel.APBasePayChannel;
import com.tencent.midas.outward.channel.APPaySubChannel;
import com.tencent.midas.outward.data.orderInfo.APOrder;
import com.tencent.midas.outward.data.orderInfo.APOrderManager;
import com.tencent.midas.outward.network.modle.APSaveAns;
import com.tencent.midas.outward.tool.APDataReportManager;
import com.tencent.msdk.module.user.RoleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the hosts' part, the game framework's and then the pay SDK's, and prints what
 * each callback got. Android (Robolectric) creates the app from the manifest.
 * Run: mvn -q test -Dtest=HuaweiExample -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class HuaweiExample {
    /**
     * The latest login result; the login lambda cannot assign a local, so it writes here and the
     * code reads it after idling.
     */
    private InnerLoginRet last;

    @Test
    public void run() throws Exception {
        // HuaWeiLoginTest expects this to be COSDKApplication, whose start inits HMSAgent before
        // any plug-in call here.
        System.out.println("app: " + RuntimeEnvironment.getApplication().getClass().getName());
        // setup() drives the activity through create, start and resume, so it can receive
        // broadcasts and host the float window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        String name = new ClassNameProvider().providerClassNameByTag(ePluginType.LOGIN);
        // Class.forName and newInstance need a public no-argument constructor on the named class.
        AuthInterface auth = (AuthInterface) Class.forName(name).newInstance();
        System.out.println("LOGIN plug-in: " + name);
        // This listener, not a login callback, is what hears the account switch at switchPlayer
        // below.
        auth.setChannelAuthListener(ret -> System.out.println("switch user: " + text(ret)));
        auth.onCreate(activity);
        activity.sendBroadcast(new Intent("com.huawei.gameservice.changeUserLogin"));
        shadowOf(Looper.getMainLooper()).idle();

        // isAuth 1 matters: with 0, login gives no callback at all and last would stay null.
        HMSAgent.Game.setPlayer(new GameUserData("player-1", "Alice", 12, 1));
        auth.login(ret -> last = print("login", ret));
        shadowOf(Looper.getMainLooper()).idle();
        // Kept because the second login overwrites last.
        InnerLoginRet first = last;

        RoleInfo role = new RoleInfo();
        role.serverId = "s1";
        role.userLv = "12";
        role.userRoleName = "Knight";
        role.userParty = "Guild";
        auth.setRoleInfo(role);
        auth.onResume(activity);
        System.out.println("float window after onResume: " + HMSAgent.Game.floatWindowShown);
        auth.onPause(activity);
        System.out.println("float window after onPause: " + HMSAgent.Game.floatWindowShown);

        HMSAgent.Game.switchPlayer(new GameUserData("player-2", "Bob", 3, 1));
        shadowOf(Looper.getMainLooper()).idle();
        auth.login(ret -> last = print("login", ret));
        shadowOf(Looper.getMainLooper()).idle();
        // Expected to print false then true, since the results are compared by openid (player-1
        // against player-2).
        System.out.println("same user: " + auth.isSameUser(first, last) + ", with itself: " + auth.isSameUser(last, last));

        auth.logout(ret -> System.out.println("logout: " + text(ret)));
        shadowOf(Looper.getMainLooper()).idle();

        // The price is in fen, so 1999 becomes the request amount "19.99".
        APOrderManager.singleton().setOrder(new APOrder("60 Diamonds", 1999));
        APBasePayChannel channel = new APPaySubChannel();
        // No pay answer is set, so HMSAgent answers UNPAID and the channel ends UNKNOWN, reporting
        // 30000.
        channel.startPay(activity, new APSaveAns("bill-0001", "10000000", "order-sign", "public-key", "890000"));
        System.out.println("pay sent: amount " + HMSAgent.Pay.sentPayReq.amount + ", merchant " + HMSAgent.Pay.sentPayReq.merchantName);
        System.out.println("pay reported " + APDataReportManager.getInstance().wfCallbacks + ", result: " + channel.result);
    }

    /**
     * Returns ret so that a lambda can print and assign last in one expression.
     */
    private static InnerLoginRet print(String step, InnerLoginRet ret) {
        System.out.println(step + ": " + text(ret));
        return ret;
    }

    private static String text(InnerLoginRet ret) {
        return "ret " + ret.ret + " flag " + ret.flag + " msg " + ret.msg + " openid " + ret.c_openid
                + " nickname " + ret.c_nickname + " extinfo " + ret.c_extinfo;
    }
}
