/*
 * Base for adapters that a polling loop drives: subclasses implement sendMsg and active, and can
 * use elapsedTimeSec with resetTime as an interval timer measured in seconds.
 */
package org.fenvira.core.pam;

import org.fenvira.core.basecomponent.NodeModule;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeUtil;

public abstract class PA extends NodeModule {

    protected long mLastTime = NodeUtil.getCurrTimeSec();
    protected long mCurrentTime = mLastTime;

    public abstract boolean sendMsg(TNodeMsg nodemsg);

    public abstract void active();

    public PA() {
        super();
    }

    /**
     * Also updates mCurrentTime; mLastTime moves only when resetTime is called.
     */
    public long elapsedTimeSec() {
        mCurrentTime = NodeUtil.getCurrTimeSec();
        return mCurrentTime - mLastTime;
    }

    public void resetTime() {
        mLastTime = NodeUtil.getCurrTimeSec();
    }
}
