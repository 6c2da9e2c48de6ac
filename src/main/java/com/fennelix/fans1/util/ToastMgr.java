package com.fennelix.fans1.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示信息管理类
 * <p>
 * Toasts are made with the application context, so a finishing Activity passed in is not kept.
 * They may be asked for from any thread: off the main thread they are posted to it.
 */
public class ToastMgr {
    private static Handler mainHandler;

    private ToastMgr() {
    }

    public static void showShort(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) {
        if (context == null) {
            return;
        }
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, int resId) {
        if (context == null) {
            return;
        }
        show(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    /**
     * A null context (for example a Fragment's getActivity() after it was detached) or null text
     * shows nothing.
     */
    private static void show(Context context, final String text, final int duration) {
        if (context == null || text == null) {
            return;
        }
        final Context app = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, text, duration).show();
            return;
        }
        synchronized (ToastMgr.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, text, duration).show();
            }
        });
    }
}
