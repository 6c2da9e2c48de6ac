package com.fennelix.fans1.util;

import android.util.Log;

import com.fennelix.fans1.BuildConfig;

/**
 * 日志管理类
 * <p>
 * All app messages go out under one tag. Info messages are written only in debug builds; errors
 * always are.
 */
public class LogMgr {
    public static final String TAG = "fans1";

    private LogMgr() {
    }

    public static void i(String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
