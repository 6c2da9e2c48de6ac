/*
 * Standalone FIFO for outbound messages, independent of NodeMsgInQueue and backed by its own
 * LinkedList. It counts each push and each pop that returns a message in the outqueue counters.
 */
package org.fenvira.core.msgbus.nodemsgctrl;

import java.util.LinkedList;
import java.util.Queue;

import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeStatis;
import org.fenvira.core.util.TCounterType;

public class NodeMsgOutQueue {

    private Queue<TNodeMsg> mQueue;

    public NodeMsgOutQueue() {
        mQueue = new LinkedList<TNodeMsg>();
    }

    public boolean push(TNodeMsg nodemsg) {
        // Counted before insertion; LinkedList.offer always returns true, so the count matches the
        // stored messages.
        NodeStatis.instance().addCounter(TCounterType.counter_msg_add_to_outqueue);

        return mQueue.offer(nodemsg);
    }


    public TNodeMsg pop() {
        TNodeMsg result = null;
        // An empty queue returns null and leaves the pop counter unchanged.
        if (!isEmpty()) {
            NodeStatis.instance().addCounter(TCounterType.counter_msg_pop_from_outqueue);
            result = mQueue.poll();
        }

        return result;
    }

    public boolean isEmpty() {
        return mQueue.isEmpty();
    }

    public int size() {
        return mQueue.size();
    }

}
