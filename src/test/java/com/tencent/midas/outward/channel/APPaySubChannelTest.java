/*
 * Checks APPaySubChannel, the Huawei pay channel, against HMSAgent.Pay. It covers how a PayReq is
 * built from the current order and the save answer, how the answer code and RSA sign decide the
 * result, how bad input raises a toast without sending, the channel info, and APLog. HMSAgent
 * answers on the calling thread, so result is already set when startPay returns and no idling is
 * needed. setUp resets the shared order and sentPayReq, because both are static and the alert test
 * expects no request.
 */
package com.tencent.midas.outward.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.tencent.midas.outward.common.tool.APLog;
import com.tencent.midas.outward.data.orderInfo.APOrder;
import com.tencent.midas.outward.data.orderInfo.APOrderManager;
import com.tencent.midas.outward.network.modle.APSaveAns;
import com.tencent.midas.outward.tool.APDataReportManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class APPaySubChannelTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final APPaySubChannel channel = new APPaySubChannel();

    @Before
    public void setUp() {
        // A 1999-fen order, which the channel sends as the amount "19.99".
        APOrderManager.singleton().setOrder(new APOrder("60 Diamonds", 1999));
        HMSAgent.Pay.sentPayReq = null;
    }

    @Test
    public void paySendsRequestAndUnpaidEndsUnknown() {
        pay(activity, "bill-1", "public-key");
        PayReq req = HMSAgent.Pay.sentPayReq;
        assertEquals("bill-1", req.requestId);
        // 1999 fen divided by 100 gives "19.99".
        assertEquals("19.99", req.amount);
        assertEquals("60 Diamonds", req.productName);
        assertEquals("60 Diamonds", req.productDesc);
        assertEquals("10000000", req.applicationID);
        assertEquals("Example Merchant Co.", req.merchantName);
        assertEquals("890000", req.merchantId);
        assertEquals("order-sign", req.sign);
        // serviceCatalog "X6" and sdkChannel 3 are the same in every request.
        assertEquals("X6", req.serviceCatalog);
        assertEquals(3, req.sdkChannel);
        // With no answer set, HMSAgent answers UNPAID (30000); the channel ends UNKNOWN and
        // reports that code.
        assertEquals(APBasePayChannel.UNKNOWN, channel.result);
        assertReported(HMSAgent.Pay.UNPAID);
    }

    @Test
    public void paidAnswerEndsBySign() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // A real 2048-bit RSA pair, so the channel's sign check runs on real signatures.
        KeyPair keys = generator.generateKeyPair();
        PayResultInfo paid = new PayResultInfo();
        paid.orderID = "order-1";
        paid.amount = "19.99";
        paid.requestId = "bill-1";
        paid.time = "2026-12-15 10:00:00";
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(keys.getPrivate());
        // Signs exactly what PaySignUtil.getSignData builds, which is the text checkSign verifies.
        signature.update(PaySignUtil.getSignData(paid).getBytes(StandardCharsets.UTF_8));
        paid.sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        // getEncoded gives the X.509 form that checkSign decodes; the channel checks the answer's
        // sign with this key from the save answer.
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);

        HMSAgent.Pay.setAnswer(0, paid);
        pay(activity, "bill-1", publicKey);
        assertEquals(APBasePayChannel.SUCCESS, channel.result);
        assertReported(0);

        paid.sign = Base64.encodeToString("forged".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // Set again because HMSAgent clears its answer after each pay; code 0 with a bad sign must
        // end FAILURE.
        HMSAgent.Pay.setAnswer(0, paid);
        pay(activity, "bill-1", publicKey);
        assertEquals(APBasePayChannel.FAILURE, channel.result);
    }

    @Test
    public void missingItemShowsAlertAndSendsNothing() {
        // Three ways to fail before sending: an empty bill number, a zero price, and below a
        // context that is not an activity.
        pay(activity, "", "public-key");
        assertAlerted(1);
        APOrderManager.singleton().setOrder(new APOrder("60 Diamonds", 0));
        pay(activity, "bill-1", "public-key");
        assertAlerted(2);
        APOrderManager.singleton().setOrder(new APOrder("60 Diamonds", 1999));
        // The application context still gets the toast, since the alert needs only a non-null
        // context.
        pay(RuntimeEnvironment.getApplication(), "bill-1", "public-key");
        assertAlerted(3);
    }

    @Test
    public void channelInfoNamesMerchant() {
        assertEquals("wf_huawei", channel.getPayMethod());
        assertEquals("HuaweiProtoVer=2&HuaweiSignType=RSA256", channel.getWfInfo());
        HashMap<String, String> info = new HashMap<>();
        info.put("company_name", "Game Co.");
        // company_name replaces the default merchant name in the next request.
        channel.notifyChannelInfo(info);
        pay(activity, "bill-1", "public-key");
        assertEquals("Game Co.", HMSAgent.Pay.sentPayReq.merchantName);
    }

    @Test
    public void apLogGatesDebugButNotErrors() {
        // With logging off, d is dropped but e is kept; both write under the tag "ExamplePay" as
        // "tag | message".
        APLog.setLogEnable(false);
        APLog.d("T", "hidden");
        APLog.e("T", "shown");
        // Turned back on so later tests still log.
        APLog.setLogEnable(true);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ExamplePay");
        assertEquals(1, logs.size());
        assertEquals("T | shown", logs.get(0).msg);
        // getLine names the caller's file, here the test, not APLog's own.
        assertTrue(APLog.getLine().startsWith("APPaySubChannelTest.java Line:"));
    }

    private void pay(Context context, String billNo, String publicKey) {
        // Save answer fields in order: bill number, app id, order sign, public key, merchant id.
        channel.startPay(context, new APSaveAns(billNo, "10000000", "order-sign", publicKey, "890000"));
    }

    private static void assertReported(int code) {
        List<String> reports = APDataReportManager.getInstance().wfCallbacks;
        // Reports are stored as strings, and only the latest one is compared.
        assertEquals(String.valueOf(code), reports.get(reports.size() - 1));
    }

    private void assertAlerted(int alerts) {
        // The toast count grows across the test: 1, 2, then 3.
        assertEquals(alerts, ShadowToast.shownToastCount());
        assertEquals("内部错误！", ShadowToast.getTextOfLatestToast());
        // A null request and result show that nothing was sent and the pay never ended.
        assertNull(HMSAgent.Pay.sentPayReq);
        assertNull(channel.result);
    }
}
