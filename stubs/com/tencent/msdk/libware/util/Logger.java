package com.tencent.msdk.libware.util;

import android.util.Log;

/** Stand-in for MSDK's logger: writes to android.util.Log. */
public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
