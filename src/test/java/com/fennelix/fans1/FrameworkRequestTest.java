/*
 * Sends requests through ServiceInterfaceWrapper the way the app's screens do, against the
 * single-node server started once for the class, and checks each reply arrives at a Handler on the
 * main looper. A registration must answer 200, and a verification of the name just registered must
 * answer 401.
 */
package com.fennelix.fans1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fennelix.fans1.nodemsg.account.TAccountRegisterReq;
import com.fennelix.fans1.nodemsg.account.TAccountRegisterResp;
import com.fennelix.fans1.nodemsg.account.TAccountVerifyReq;
import com.fennelix.fans1.nodemsg.account.TAccountVerifyResp;

import java.util.ArrayList;
import java.util.List;

import org.fenvira.android.serviceinterface.wrapper.ServiceInterfaceWrapper;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A request sent the way the screens send it reaches the replacement server and its reply the Handler. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkRequestTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.start();
    }

    @Test
    public void requestsTravelThroughTheFramework() {
        final List<Object> got = new ArrayList<Object>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A what of 0 carries the response object; any other value is stored as text such
                // as "what=1", so the cast below fails instead of the test reading a wrong object.
                got.add(msg.what == 0 ? msg.obj : "what=" + msg.what);
            }
        };
        String name = "fw" + System.nanoTime() + "@fans.example";
        TAccountRegisterReq reg = new TAccountRegisterReq();
        reg.userName = name;
        reg.nickName = "球迷";
        reg.cryptPasswd = "e14fcd72fc01736928c70c08a0328de5";
        ServiceInterfaceWrapper.instance().invokeService(reg, handler);
        assertTrue(Wait.until(() -> !got.isEmpty()));
        TAccountRegisterResp resp = (TAccountRegisterResp) got.get(0);
        assertEquals(200, resp.respCode);

        TAccountVerifyReq verify = new TAccountVerifyReq();
        verify.userName = name;
        ServiceInterfaceWrapper.instance().invokeService(verify, handler);
        // Waits for a second entry, since got already holds the first reply.
        assertTrue(Wait.until(() -> got.size() == 2));
        assertEquals(401, ((TAccountVerifyResp) got.get(1)).respCode);
    }
}
