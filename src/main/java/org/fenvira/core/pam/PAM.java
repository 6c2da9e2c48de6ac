/*
 * Owns the list of PA adapters and the outgoing node message queue. init builds the PA list from
 * the application's PA meta info, either reusing a component already attached or instantiating its
 * class. active then polls every adapter. pushMsgToQueue enqueues messages, and each sendOutMsg
 * call pops one, routes it to a PA by compId and re-queues it on failure while its ttl stays
 * positive. init has to run first, because findPa and active only see PAs that init added to
 * mPaQueue.
 */
package org.fenvira.core.pam;

import java.util.ArrayList;

import org.fenvira.core.basecomponent.TComponentMetaInfo;
import org.fenvira.core.microkernel.loader.ComponentMetaInfoList;
import org.fenvira.core.microkernel.runtime.FenviRaCoreControl;
import org.fenvira.core.msgbus.nodemsgctrl.NodeMsgOutQueue;
import org.fenvira.core.msgbus.nodemsgdef.TMsgDirection;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.core.util.NodeMsgStatis;
import org.fenvira.core.util.NodeStatis;
import org.fenvira.core.util.NodeUtil;
import org.fenvira.core.util.TCounterType;

public class PAM {

    private FenviRaCoreControl mNodecoreControl;
    private NodeMsgOutQueue mNodeMsgOutQueue;
    private ArrayList<PA> mPaQueue;

    public PAM(FenviRaCoreControl nodecoreControl) {
        this.mNodecoreControl = nodecoreControl;
        this.mNodeMsgOutQueue = new NodeMsgOutQueue();
        this.mPaQueue = new ArrayList<PA>();
    }

    /**
     * init all PA instances
     */
    public void init() {
        PA pa;
        ComponentMetaInfoList mPaMetaInfoList = mNodecoreControl.nodeAppMgr.getPaMetaInfoList();
        for (int i = 0; i < mPaMetaInfoList.size(); i++) {
            TComponentMetaInfo compMetaInfo = mPaMetaInfoList.get(i);
            pa = null;
            // An attached component is reused only if it is a PA; otherwise a new instance is
            // built from className and written back, so a failed construction stores null into
            // component.
            if (compMetaInfo.component != null && compMetaInfo.component instanceof PA) {
                pa = (PA) compMetaInfo.component;
            } else {
                try {
                    pa = (PA) compMetaInfo.className.newInstance();
                } catch (Exception e) {
                    NodeLogger.instance().error("ERROR in PAM.init(): " + e.getMessage());
                    e.printStackTrace();
                }
                compMetaInfo.component = pa;
            }
            // Entries that could not be built are skipped, so mPaQueue can hold fewer PAs than the
            // meta info list.
            if (pa != null) {
                pa.setCompId(compMetaInfo.compId);
                mPaQueue.add(pa);
                NodeLogger.instance().kinfo("PAM.init(): new pa " + pa.getClass().getName() + " succeed. compId: " + pa.getCompId());
            }
        }
    }

    /**
     * active all PA instances
     */
    public void active() {
        for (PA pa : mPaQueue) {
            pa.active();
        }
    }

    /**
     * Sends at most one message per call, so draining the queue takes repeated calls, which
     * hasMessage can guard; an empty queue returns without touching the idle time.
     */
    public void sendOutMsg() {
        TNodeMsg nodemsg = mNodeMsgOutQueue.pop();
        if (nodemsg == null) {
            return;
        }
        mNodecoreControl.resetIdleTime(); //popped one message, reset the idle time

        PA pa;
        if (nodemsg.directionFlag == 2) { //inter-process message goes through the PA with compId 7
            pa = findPa(7);
        } else if (nodemsg.directionFlag == 1) {
            // Direct messages use the target logical address as the compId, e.g. logAddr 12 goes
            // to the PA whose compId is 12; any other flag drops the message after logging.
            pa = findPa(nodemsg.tAddr.logAddr);
        } else {
            NodeLogger.instance().error("ERROR in PAM.sendMsg(): directionFlag error: " + (int) nodemsg.directionFlag);
            return;
        }
        if (pa == null) {
            NodeLogger.instance().error("ERROR in PAM.sendMsg(): can not find PA-MP for taddr " + nodemsg.tAddr.logAddr);
            return;
        }
        boolean result = pa.sendMsg(nodemsg);
        // ttl drops on every attempt, success or not; a message starting at ttl 3 that keeps
        // failing is re-queued at 2 and 1 and dropped at 0, giving three attempts in total.
        nodemsg.ttl--;
        if (result) { //send msg succeed
            //debug stats
            NodeStatis.instance().addCounter(TCounterType.counter_msg_sendout);
            NodeMsgStatis.instance().addCounter(nodemsg.msgName, nodemsg.getMsgName(), TMsgDirection.msg_sendout);
        } else { //resend this msg next time
            if (nodemsg.ttl > 0) {
                mNodeMsgOutQueue.push(nodemsg);
                if (FenviRaCoreControl.instance().envs.displayWarn > 0) {
                    NodeLogger.instance().warn("The PA " + pa.getClass().toString() +
                            " send out the nodemsg " + nodemsg.msgName + " " + nodemsg.getMsgName() +
                            " failed and we will resend it again next time.. ttl: " + nodemsg.ttl);
                }
            }
        }
        if (FenviRaCoreControl.instance().envs.displayDebug > 0) {
            NodeLogger.instance().debug("FenviRa PAM send out one message to MR " + NodeUtil.getResultString(result)
                    + ". msgID: " + nodemsg.msgName);
        }
    } //end method

    /**
     * Accepts 5 to 99 inclusive; findPa and sendOutMsg do not call it.
     */
    public boolean isValidPa(int paId) {
        if (paId >= 5 && paId <= 99) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Linear search returning the first PA with a matching compId, or null if there is none,
     * including before init.
     */
    public PA findPa(int paId) {
        for (PA pa : mPaQueue) {
            if (pa.getCompId() == paId) {
                return pa;
            }
        }
        return null;
    }

    /**
     * push msg to PAM's out queue
     */
    public boolean pushMsgToQueue(TNodeMsg nodemsg) {
        return mNodeMsgOutQueue.push(nodemsg);
    }

    public boolean hasMessage() {
        return !mNodeMsgOutQueue.isEmpty();
    }

    public void printMsgOutQueueSize() {
        NodeLogger.instance().stats("[NodeMsgOutQueue size]");
        NodeLogger.instance().stats("NodeMsgOutQueue.size = " + mNodeMsgOutQueue.size());
    }
}
