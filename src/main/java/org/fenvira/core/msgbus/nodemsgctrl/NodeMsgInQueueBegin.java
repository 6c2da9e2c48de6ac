/*
 * BEGIN queue that records its own counters on top of the base queue's counters. A push or a
 * successful pop therefore increments two counters.
 */
package org.fenvira.core.msgbus.nodemsgctrl;

import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeStatis;
import org.fenvira.core.util.TCounterType;

public class NodeMsgInQueueBegin extends NodeMsgInQueue {

    @Override
    public boolean push(TNodeMsg nodemsg) {
        // The base counter is bumped first, then the BEGIN counter. The base result is ignored and
        // true is returned.
        super.push(nodemsg);
        NodeStatis.instance().addCounter(TCounterType.counter_msg_add_to_inqueue_begin);
        return true;
    }

    @Override
    public TNodeMsg pop() {
        TNodeMsg result = null;
        // The emptiness check keeps the BEGIN counter in step with real pops; super.pop checks
        // again.
        if (!isEmpty()) {
            NodeStatis.instance().addCounter(TCounterType.counter_msg_pop_from_inqueue_begin);
            result = super.pop();
        }

        return result;
    }

}
