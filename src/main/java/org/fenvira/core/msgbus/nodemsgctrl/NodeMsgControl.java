/*
 * Routes node messages and drains them for their tasks. dispatchMsg tests the target address in a
 * fixed order: it sends to the manual proxy MR (via pam with directionFlag 2) or to a PA (via pam
 * with directionFlag 1), or it hands the message to the kernel, where it lands in the BEGIN,
 * CONTINUE or timeout queue. Each call to onMessage handles at most one message from each of these
 * three queues. continueScheduleFlag and continueMsgLoopCount persist across calls, so pending
 * CONTINUE messages can hold back BEGIN messages for a bounded number of rounds.
 */
package org.fenvira.core.msgbus.nodemsgctrl;

import org.fenvira.core.common.TTimerMark;
import org.fenvira.core.microkernel.runtime.NodeFsm;
import org.fenvira.core.microkernel.runtime.FenviRaCoreControl;
import org.fenvira.core.microkernel.runtime.NodeTask;
import org.fenvira.core.msgbus.nodemsgdef.TMsgDirection;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.msgbus.nodemsgdef.TTimerMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.core.util.NodeMsgStatis;
import org.fenvira.core.util.NodeStatis;
import org.fenvira.core.util.TCounterType;

public class NodeMsgControl {

    private FenviRaCoreControl mNodecoreControl;

    private NodeMsgInQueueBegin mNodeMsgInQueueBegin;
    private NodeMsgInQueueContinue mNodeMsgInQueueContinue;
    private NodeMsgTimeoutQueue mNodeMsgTimeoutQueue;

    /**
     * Counts consecutive onMessage calls that served CONTINUE while BEGIN was held back; reset to
     * 0 whenever the flag flips or the CONTINUE queue empties.
     */
    private int continueMsgLoopCount;
    /**
     * While true, onMessage serves CONTINUE first and skips BEGIN; it is set after a BEGIN round
     * leaves CONTINUE messages pending.
     */
    private boolean continueScheduleFlag;

    public NodeMsgControl(FenviRaCoreControl nodecoreControl) {
        mNodecoreControl = nodecoreControl;
        mNodeMsgInQueueBegin = new NodeMsgInQueueBegin();
        mNodeMsgInQueueContinue = new NodeMsgInQueueContinue();
        mNodeMsgTimeoutQueue = new NodeMsgTimeoutQueue();

        continueMsgLoopCount = 0;
        continueScheduleFlag = false;
    }

    /**
     * Covers only the three inbound queues; messages handed to pam are not counted.
     */
    public boolean hasMessage() {
        return (hasContinueMsg() || hasBeginMsg() || hasTimeoutMsg());
    }

    public void printMsgQueueSize() {
        NodeLogger.instance().stats("[NodeMsgInQueue size]");
        NodeLogger.instance().stats("NodeMsgInQueueBegin.size    = " + mNodeMsgInQueueBegin.size());
        NodeLogger.instance().stats("NodeMsgInQueueContinue.size = " + mNodeMsgInQueueContinue.size());
        NodeLogger.instance().stats("NodeMsgTimeoutQueue.size    = " + mNodeMsgTimeoutQueue.size());
    }

    /**
     * @deprecated Use {@link #dispatchMsg(TNodeMsg nodemsg) dispatchMsg} instead
     *             你如果要发送一个新的消息，建议你构造一个TNodeMsg(注意选择消息类型是BEGIN还是CONTINUE),
     *             然后调用 dispatchMsg() 方法，FenviRa 会负责把消息发送到正确的目的地(Kernel, PA, MR) .
     */
    @Deprecated
    public boolean sendMsg(TNodeMsg nodemsg) {
        return dispatchMsg(nodemsg);
    }

    /**
     * The first matching rule wins, so order matters. It returns false only when the kernel path
     * rejects the message or pam.pushMsgToQueue does.
     */
    public boolean dispatchMsg(TNodeMsg nodemsg) {
        // Only a positive phyAddr is compared. With own address 5, phyAddr 7 goes to MR, while
        // phyAddr 5 or 0 falls through to the logical-address checks.
        if (nodemsg.tAddr.phyAddr > 0 && nodemsg.tAddr.phyAddr != mNodecoreControl.envs.getPhyAddr()) {
            return sendMsgToMR(nodemsg);

        } else if (nodemsg.msgType == 0 && nodemsg.tAddr.logAddr == 1) {
            // 发送 Gap 消息给 FenviRaKernelPA
            return sendMsgToKernel(nodemsg);

        } else if (mNodecoreControl.pam.isValidPa(nodemsg.tAddr.logAddr) && mNodecoreControl.pam.findPa(nodemsg.tAddr.logAddr) != null) {
            // The address must pass isValidPa and also resolve to an existing PA; otherwise the
            // component check below gets its turn.
            return sendMsgToPa(nodemsg);

        } else if (mNodecoreControl.nodeAppMgr.findComponentMetaInfo(nodemsg.tAddr.logAddr) != null) {
            // 发送消息给 NodeApp 中的某个组件，并由 Kernel 处理这条消息
            return sendMsgToKernel(nodemsg);

        } else {
            // 如果消息地址不正确，我们把它转发给关联的手动代理 MR
            return sendMsgToMR(nodemsg);

        }
    }

    /**
     * Example with scheduleContinueMsgLoops 3 and CONTINUE never draining: calls 1 to 3 serve
     * CONTINUE only. Call 4 pushes the count to 4, clears the flag and also serves one BEGIN
     * message. If CONTINUE is still non-empty, the flag is set again.
     */
    public void onMessage() {

        // 如果之前有Continue Messages 要处理，并且没有达到最大次数，那么是否继续处理
        if (hasContinueMsg() && continueScheduleFlag) {

            onContinueMessage();
            ++continueMsgLoopCount;

            // Exceeding the limit clears the flag, so the BEGIN block below runs in this same
            // call.
            if (continueMsgLoopCount > mNodecoreControl.envs.scheduleContinueMsgLoops) {
                NodeLogger.instance().warn("CONTINUE Messages are too much and loop for " + continueMsgLoopCount + " times. And we let BEGIN messages has chance to dispatch.");
                continueScheduleFlag = false;
                continueMsgLoopCount = 0;
            }

            // Once CONTINUE is drained, BEGIN is served in this call without waiting for the
            // limit.
            if (!hasContinueMsg()) {
                continueScheduleFlag = false;
                continueMsgLoopCount = 0;
            }

        }

        // 如果设置了continueScheduleFlag，调度下一轮次的Continue Messages
        // 反之，则处理Begin的messages
        if (!continueScheduleFlag) {
            onBeginMessage();
            // Any CONTINUE message left after a BEGIN round gets priority from the next call on.
            if (hasContinueMsg()) {
                continueScheduleFlag = true;
                continueMsgLoopCount = 0;
            }
        }

        // Runs on every call regardless of the flag, so a flood of CONTINUE messages never delays
        // timers.
        onTimeoutMessage();
    }

    private void onMessage(NodeMsgInQueue msgQueue) {
        // Pops one message; an empty queue makes the whole call a no-op.
        TNodeMsg nodemsg = msgQueue.pop();
        if (nodemsg == null) {
            return;
        }

        // 接收到消息，表明 FenviRa 并不空闲，所以应该重置空闲计时器
        mNodecoreControl.resetIdleTime();

        // 根据消息，找到将处理它的 NodeTask, 并且提取相关信息
        NodeTask task = (NodeTask) mNodecoreControl.nodeFsmCtrl.findFsm(nodemsg.tAddr.taskInstID);
        if (task != null) {
            // The body is cast to TTimerMsg. Its timerId selects the timer mark passed to the task
            // together with timerKey.
            if (2 == nodemsg.msgName) {
                // 计时器超时消息
                TTimerMsg  msgBody = (TTimerMsg) nodemsg.msgBody;
                TTimerMark timerMark = mNodecoreControl.envs.timerEnvs.getTimerMark(msgBody.timerId);
                task.onTimeOut(msgBody.timerKey, timerMark);
            } else if (3 == nodemsg.msgName) {
                // msgName 3 removes the task instance instead of delivering the message to it.
                mNodecoreControl.nodeFsmCtrl.deleteFsm(nodemsg.tAddr.taskInstID);
            } else {
                NodeLogger.instance().debug("Ok! The nodetask " + task.getClass().getSimpleName() + " processing the received msg " + nodemsg.msgName + " now...");
                task.onMessage(nodemsg);
            }
        } else {
            // The message has already been popped, so it is dropped after this log line.
            NodeLogger.instance().error("ERROR in NodeMsgControl.onMessage(): can not find fsm for instanceid" + nodemsg.tAddr.taskInstID);
        }

    }

    private void onContinueMessage() {
        onMessage(mNodeMsgInQueueContinue);
    }

    private void onBeginMessage() {
        onMessage(mNodeMsgInQueueBegin);
    }

    private void onTimeoutMessage() {
        onMessage(mNodeMsgTimeoutQueue);
    }

    private boolean hasContinueMsg() {
        return !mNodeMsgInQueueContinue.isEmpty();
    }

    private boolean hasBeginMsg() {
        return !mNodeMsgInQueueBegin.isEmpty();
    }

    private boolean hasTimeoutMsg() {
        return !mNodeMsgTimeoutQueue.isEmpty();
    }

    private boolean sendMsgToMR(TNodeMsg nodemsg) {
        // MR and PA messages share the same pam queue; only directionFlag (2 here, 1 in
        // sendMsgToPa) tells them apart.
        nodemsg.directionFlag = 2;
        return mNodecoreControl.pam.pushMsgToQueue(nodemsg);
    }

    private boolean sendMsgToPa(TNodeMsg nodemsg) {
        nodemsg.directionFlag = 1;
        return mNodecoreControl.pam.pushMsgToQueue(nodemsg);
    }

    // 把消息发送到 FenviRaKernelPA
    private boolean sendMsgToKernel(TNodeMsg nodemsg) {
        // msgType 0 messages, such as the Gap path in dispatchMsg, skip the received counter.
        if (nodemsg.msgType != 0) {
            NodeStatis.instance().addCounter(TCounterType.counter_msg_recved);
        }

        // Counted before validation, so messages rejected below still appear in these statistics.
        NodeMsgStatis.instance().addCounter(nodemsg.msgName, nodemsg.getMsgName(), TMsgDirection.msg_recved);

        // dialogType 0 starts a new task instance for logAddr; any other value must name an
        // existing instance through taskInstID.
        if (nodemsg.dialogType == 0) {
            NodeFsm fsm = mNodecoreControl.nodeFsmCtrl.createFsm(nodemsg.tAddr.logAddr);
            if (fsm == null) {
                NodeLogger.instance().error("Create a task instance for the BEGIN msg failed. msgID: " + nodemsg.msgName);
                return false;
            } else {
                // Overwrites the sender's taskInstID so the later onMessage lookup finds the new
                // instance.
                nodemsg.tAddr.taskInstID = fsm.getInstanceId();
                mNodeMsgInQueueBegin.push(nodemsg);
            }
        } else {
            if (mNodecoreControl.nodeFsmCtrl.findFsm(nodemsg.tAddr.taskInstID) == null) {
                NodeLogger.instance().error("Can not find the task instance for the msg. msgID: " + nodemsg.msgName + ", taskInstID: " + nodemsg.tAddr.taskInstID);
                return false;
            } else {
                // msgName 2 goes to its own queue, matching the timer branch that onMessage
                // applies when delivering.
                if (nodemsg.msgName == 2) {
                    mNodeMsgTimeoutQueue.push(nodemsg);
                } else {
                    mNodeMsgInQueueContinue.push(nodemsg);
                }
            }
        }
        return true;
    }
}
