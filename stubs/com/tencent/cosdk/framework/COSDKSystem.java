package com.tencent.cosdk.framework;

import android.os.Looper;

/** Stand-in for the game channel framework's system object, which loads the plug-in. */
public class COSDKSystem {
    private static final COSDKSystem INSTANCE = new COSDKSystem();

    public static COSDKSystem getInstance() {
        return INSTANCE;
    }

    /** The framework runs plug-in callbacks on the main looper, whatever the index. */
    public Looper getLooper(int index) {
        return Looper.getMainLooper();
    }
}
