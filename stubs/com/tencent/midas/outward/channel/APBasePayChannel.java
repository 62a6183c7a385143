package com.tencent.midas.outward.channel;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tencent.midas.outward.data.orderInfo.APOrderManager;
import com.tencent.midas.outward.network.modle.APSaveAns;

import java.util.HashMap;

/**
 * Stand-in for the pay SDK's base pay channel (billing, not rebuilt here): the host pays the current
 * order through startPay with the pay server's save answer, and reads the outcome from result.
 */
public abstract class APBasePayChannel {
    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";
    public static final String UNKNOWN = "unknown";
    protected Context context;
    /** The outcome of the last pay, null while none has ended. */
    public String result;

    public abstract String getPayMethod();

    protected abstract void toSaveAns(Context context, APSaveAns saveAns);

    public String getWfInfo() {
        return "";
    }

    public void notifyChannelInfo(HashMap<String, String> typeInfo) {
    }

    /** The host's entry: pays the current order in the given context. */
    public void startPay(Context context, APSaveAns saveAns) {
        this.context = context;
        result = null;
        toSaveAns(context, saveAns);
    }

    protected String getBuyName() {
        return APOrderManager.singleton().getOrder().buyName;
    }

    protected void showMessageAlert(String message) {
        Log.w("APBasePayChannel", message);
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    protected void toSuccResult() {
        end(SUCCESS);
    }

    protected void toFailResult() {
        end(FAILURE);
    }

    protected void toUnkownResult() {
        end(UNKNOWN);
    }

    private void end(String outcome) {
        result = outcome;
        Log.d("APBasePayChannel", getPayMethod() + " pay " + outcome);
    }
}
