package com.fennelix.fans1;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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

    /** POSTs JSON to a path the screens call with plain JSON, on this machine's 8001, and returns the reply. */
    public static String post(String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8001" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toJSONString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
