package com.fennelix.fans1;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import java.util.function.BooleanSupplier;

import org.fenvira.android.serviceinterface.wrapper.ServiceInterfaceWrapper;

/**
 * Replies come from the framework's core thread and AQuery's threads to the paused main looper:
 * idle it until the condition holds or the deadline passes.
 */
public class Wait {

    public static boolean until(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Sends one request through the framework, as the screens do, and returns its reply. */
    public static Object call(Object req) {
        final List<Object> got = new ArrayList<Object>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0)
                    got.add(msg.obj);
            }
        };
        ServiceInterfaceWrapper.instance().invokeService(req, handler);
        if (!until(() -> !got.isEmpty()))
            throw new AssertionError("no reply to " + req.getClass().getSimpleName());
        return got.get(0);
    }
}
