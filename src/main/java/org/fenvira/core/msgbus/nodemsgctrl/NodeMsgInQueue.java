/*
 * Plain FIFO of node messages backed by a LinkedList. It bumps a NodeStatis counter on each push
 * and on each pop that actually returns a message. The BEGIN, CONTINUE and timeout queues extend
 * it with counters of their own.
 */
package org.fenvira.core.msgbus.nodemsgctrl;

import java.util.LinkedList;
import java.util.Queue;

import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeStatis;
import org.fenvira.core.util.TCounterType;

public class NodeMsgInQueue {

    private Queue<TNodeMsg> mQueue;

    public NodeMsgInQueue() {
        mQueue = new LinkedList<TNodeMsg>();
    }

    public boolean push(TNodeMsg nodemsg) {
        NodeStatis.instance().addCounter(TCounterType.counter_msg_add_to_inqueue);
        // LinkedList.offer always returns true; the counter is bumped before the insert.
        return mQueue.offer(nodemsg);
    }

    public TNodeMsg pop() {
        TNodeMsg result = null;
        // On an empty queue it returns null without touching the pop counter.
        if (!isEmpty()) {
            NodeStatis.instance().addCounter(TCounterType.counter_msg_pop_from_inqueue);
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
