package org.fenvira.android.serviceinterface.pa;

import org.fenvira.android.serviceinterface.wrapper.NodeMsgWrapper;

/**
 * Ages the pending requests; PaHttpClient calls it on every tick of its timer.
 */
public class HttpTimeoutHandler
{
    /** @param sec seconds since the previous call */
    public void doForEach(int sec)
    {
        NodeMsgWrapper.instance().doForTimeout(sec);
    }
}
