package org.fenvira.android.serviceinterface.wrapper;

import android.os.Handler;

/**
 * One pending request in NodeMsgWrapper: the request msgId, the App Handler that gets the reply,
 * and the seconds left before doForTimeout reports a timeout.
 */
public class TMsgHandlerItem
{
    public int reqMsgID;
    public Handler handler;
    /** Seconds to wait for the reply; must start positive. */
    public int ttl = 30;
}
