/*
 * Queue whose push and successful pop each add a CONTINUE counter. This counter is bumped before
 * the base counter, the reverse of the BEGIN queue's push.
 */
package org.fenvira.core.msgbus.nodemsgctrl;

import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeStatis;
import org.fenvira.core.util.TCounterType;

/**
 *
 * 缓存 CONTINUE 消息（计时器超时消息除外）
 *
 */
public class NodeMsgInQueueContinue extends NodeMsgInQueue {


    @Override
    public boolean push(TNodeMsg nodemsg) {
        NodeStatis.instance().addCounter(TCounterType.counter_msg_add_to_inqueue_continue);
        // Unlike the BEGIN and timeout queues, it returns the base push result.
        return super.push(nodemsg);
    }

    @Override
    public TNodeMsg pop() {
        TNodeMsg result = null;
        // Only non-empty pops are counted, so the pop counter matches the messages actually
        // returned.
        if (!isEmpty()) {
            NodeStatis.instance().addCounter(TCounterType.counter_msg_pop_from_inqueue_continue);
            result = super.pop();
        }

        return result;
    }

}
