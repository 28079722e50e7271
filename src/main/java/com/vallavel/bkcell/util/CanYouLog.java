package com.vallavel.bkcell.util;

import android.util.Log;

/**
 * 日志工具类
 *
 * All messages go to logcat under one tag. A null message is logged as "null".
 */
public class CanYouLog {

    private static final String TAG = "bkcell";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void w(Throwable tr) {
        Log.w(TAG, tr);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
