/*
 * Queue for timer messages that adds timeout counters on top of the base queue's counters. A push
 * or a successful pop therefore increments two counters.
 */
package org.fenvira.core.msgbus.nodemsgctrl;

import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeStatis;
import org.fenvira.core.util.TCounterType;

public class NodeMsgTimeoutQueue extends NodeMsgInQueue {

    @Override
    public boolean push(TNodeMsg nodemsg) {
        // The base counter is bumped first and its result ignored; the method always returns true.
        super.push(nodemsg);
        NodeStatis.instance().addCounter(TCounterType.counter_msg_add_to_timeoutqueue);
        return true;
    }

    @Override
    public TNodeMsg pop() {
        TNodeMsg result = null;
        // The emptiness check keeps the timeout pop counter equal to the messages actually
        // returned.
        if (!isEmpty()) {
            NodeStatis.instance().addCounter(TCounterType.counter_msg_pop_from_timeoutqueue);
            result = super.pop();
        }

        return result;
    }

}
