/*
 * Sends a plain-text heartbeat over UDP to a node0Port on the local host whenever active is polled
 * and node0HeartbeatTime seconds have passed. It carries no node messages, so sendMsg always
 * reports failure. The pulse line lists the subsystem, process name, role string, process id and
 * mrId.
 */
package org.fenvira.core.pam;

import org.fenvira.core.common.TNodeEnvTable;
import org.fenvira.core.microkernel.runtime.FenviRaCoreControl;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.msgbus.nodetransport.TCode;
import org.fenvira.core.msgbus.nodetransport.UDPSocket;

public class PAPulse extends PA {

    private TNodeEnvTable mEnvs = FenviRaCoreControl.instance().envs;
    private UDPSocket mSocket = new UDPSocket();
    private TCode mCode;

    public PAPulse() {
        mSocket.openAsClient("127.0.0.1", mEnvs.node0Port);
        mCode = new TCode(256);
    }

    @Override
    public void active() {
        // The timer is reset only after a pulse, so the interval runs from the last send and not
        // from the last poll.
        if (elapsedTimeSec() >= mEnvs.node0HeartbeatTime) {
            sendPulse();
            resetTime();
        }
    }

    @Override
    public boolean sendMsg(TNodeMsg nodemsg) {
        return false;
    }

    private void sendPulse() {
        /*
        pulse Sch  pSchedulerLocal Scheduler 300002 0
        pulse <subSystemName> <processName> <processRole> <processId> <mrId>
         */
        mCode.clear();
        String pulseMsg = "pulse " + mEnvs.subSystemName + "  " + mEnvs.processName + " "
                + mEnvs.getProcessRoleStr(mEnvs.processRole) + " "
                + mEnvs.processId + " " + mEnvs.mrId;
        // getBytes uses the platform default charset, so length counts bytes rather than
        // characters.
        int length = pulseMsg.getBytes().length;
        System.arraycopy(pulseMsg.getBytes(), 0, mCode.content, 0, length);
        mCode.length = length;
        mSocket.send(mCode);
    }
}
