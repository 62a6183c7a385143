package com.tencent.msdk.api;

import android.app.Application;
import android.util.Log;

/** Stand-in for MSDK's entry: only told that the app starts. */
public class MSDKApi {
    public static void onApplicationCreate(Application app) {
        Log.d("MSDK", "onApplicationCreate " + app.getClass().getName());
    }
}
