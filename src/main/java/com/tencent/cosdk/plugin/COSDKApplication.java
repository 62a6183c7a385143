/*
 * Tells MSDK about application creation before the shell's own startup, then initialises the HMS
 * agent, which it destroys only after the shell's termination has run.
 */
package com.tencent.cosdk.plugin;

import com.huawei.android.hms.agent.HMSAgent;
import com.tencent.msdk.api.MSDKApi;
import com.tencent.msdk.libware.util.Logger;
import com.tencent.tpshell.TPShellApplication;

public class COSDKApplication extends TPShellApplication  {
    private static final String TAG = "COSDK";
    @Override
    public void onCreate() {
        // tell MSDK that the Application starts
        MSDKApi.onApplicationCreate(this);
        super.onCreate();

        HMSAgent.init(this);

        Logger.d(TAG, "huawei sdk inited success");

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        HMSAgent.destroy();
    }
}
