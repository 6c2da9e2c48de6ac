/*
 * Checks that a request pushed to NodeMsgWrapper with a Handler and never answered is reported to
 * that Handler once, as a what-2 message with no object, after enough timeout ticks, and that the
 * Handler is then dropped. The test calls HttpTimeoutHandler.doForEach by hand and idles the main
 * Looper so posted messages are delivered.
 */
package org.fenvira.android.serviceinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fennelix.fans1.nodemsg.account.TProfileReq;

import java.util.ArrayList;
import java.util.List;

import org.fenvira.android.serviceinterface.pa.HttpTimeoutHandler;
import org.fenvira.android.serviceinterface.wrapper.NodeMsgWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Handler of a request that gets no answer is told of the timeout, once. */
@RunWith(RobolectricTestRunner.class)
public class RequestTimeoutTest {

    @Test
    public void unansweredRequestTimesOut() {
        final List<Message> got = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied with Message.obtain because the Looper recycles the original once
                // handleMessage returns.
                got.add(Message.obtain(msg));
            }
        };
        TProfileReq req = new TProfileReq();
        req.userID = "17";
        NodeMsgWrapper.instance().push(req, handler);
        HttpTimeoutHandler timeouts = new HttpTimeoutHandler();
        // One tick is not enough to time the request out, so nothing arrives.
        timeouts.doForEach(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(got.isEmpty());
        for (int i = 0; i < 30; i++)
            timeouts.doForEach(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertEquals(2, got.get(0).what);
        assertNull(got.get(0).obj);
        // After the timeout, no Handler remains registered under the request's message id.
        assertNull(NodeMsgWrapper.instance().getHandler(req.getMsgId()));
    }
}
