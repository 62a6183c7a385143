package com.tencent.msdk.libware.util;

/** Stand-in for MSDK's string checks. */
public class T {
    /** True for null or "". */
    public static boolean ckIsEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** True when every one is non-empty. */
    public static boolean ckNonEmpty(String... values) {
        for (String s : values) {
            if (ckIsEmpty(s)) {
                return false;
            }
        }
        return true;
    }
}
