package org.fenvira.core.pam;

import org.fenvira.core.microkernel.runtime.FenviRaCoreControl;
import org.fenvira.core.msgbus.nodemsgdef.TMsg;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.msgbus.nodemsgdef.TRegisterToMRReq;
import org.fenvira.core.msgbus.nodetransport.INodeChunksBuffer;
import org.fenvira.core.msgbus.nodetransport.NodeSocket;
import org.fenvira.core.msgbus.nodetransport.NodeSocketChunksBuffer;
import org.fenvira.core.msgbus.nodetransport.TCode;
import org.fenvira.core.util.CodecUtil;
import org.fenvira.core.util.MsgUtil;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.core.util.NodeUtil;

/**
 * Keeps one socket connection to the MR: sends pulses, reconnects and registers, forwards outgoing
 * messages and dispatches incoming ones.
 */
public class PAMP extends PA {

    public final static int MAX_RECV_NUM_ONCE = 200; //the max number of receiving msg from mr once
    /**
     * timeLeft starts at this value, drops by one per pulse and is restored on each enquirelink
     * response.
     */
    public final static int MAX_TTL = 3; //number of unanswered pulses before alerting

    public final static int heartbeat_time = 300; //heartbeat time interval for mp and mr pulse check
    public final static int reconnect_time = 10; //reconnect to the server time interval when connecting fault

    FenviRaCoreControl fenviraCtrl = FenviRaCoreControl.instance();

    //for connect/reconnect to MR, receive code, send msg
    TCode code = new TCode(1024000);
    /**
     * Sends reuse code and receives use recvCode, so a receive never overwrites an encoded
     * outgoing message.
     */
    TCode recvCode = new TCode(1024000);
    NodeSocket mMpSocket = new NodeSocket();

    long startPulseTime; //time stamp for start to send pulse
    long currentTime; //current time stamp
    long lastReconnectTime; //time stamp for last reconnect
    int timeLeft; //time left for checking MR's response

    boolean isFirstConnectToMR; //whether connecting to MR for the first time

    public PAMP() {
        //init nodesocket for MR-MP connection
        INodeChunksBuffer chunksBuffer = new NodeSocketChunksBuffer(fenviraCtrl.envs.socketChunksBufferSize);
        mMpSocket.setRecvChunksBuffer(chunksBuffer);
        startPulseTime = NodeUtil.getCurrTimeSec();
        lastReconnectTime = NodeUtil.getCurrTimeSec();
        timeLeft = MAX_TTL;
        // Lets the first reconnect attempt bypass the reconnect_time throttle.
        isFirstConnectToMR = true;
    }

    @Override
    public void active() {
        /*
        * 1. send enquirelink pulse to MR
        * 2. reconnect and register to MR if needed
        * 3. receive messages from MR and dispatch them
        */
        doEnquireLink();
        reconnectAndRegisterToMR();
        doRecvCodeLoop();
    }

    @Override
    public boolean sendMsg(TNodeMsg nodemsg) {
        // The reconnect is throttled, so the socket can still be closed afterwards. sendMessage
        // then returns false and PAM retries the message.
        if (mMpSocket.getSocketState() == 0) {
            reconnectAndRegisterToMR();
        }
        TMsg msg = new TMsg();
        //encapsulate the nodemsg, and send to the MR server.
        MsgUtil.convertToMsg(msg, nodemsg);
        return sendMessage(msg);
    }

    private void doEnquireLink() {
        // No pulses while disconnected, so timeLeft only counts pulses attempted on an open
        // socket.
        if (mMpSocket.getSocketState() == 0) {
            return;
        }
        currentTime = NodeUtil.getCurrTimeSec();
        if ((currentTime - startPulseTime) >= heartbeat_time) { //300 s, send pulse time interval
            startPulseTime = currentTime;
            // Decremented before the send, so with MAX_TTL 3 and no replies the alert first fires
            // on the third pulse, about 900 s in, and repeats on every later pulse.
            timeLeft--;

            TMsg msg = new TMsg();
            msg.msgKind = 4;
            msg.msgIndication = 0;
            msg.msgType = 0;
            msg.msgID = 8; //inter_enquirelink

            msg.sourceFE = 1;
            msg.destFE = 6;
            msg.appKey = 6;
            msg.sourceFSMID = 0;
            msg.destFSMID = 0;
            code.length = msg.encode(code.content, 0);
            if (mMpSocket.send(code)) {
                NodeLogger.instance().info("Send inter_enquirelink msg through nodesocket to MR succeed.");
            } else {
                NodeLogger.instance().error("Send inter_enquirelink msg through unisocket to MR failed.");
            }
            if (timeLeft <= 0) {
                NodeLogger.instance().warn("ALERT!! The peer MR has no response!");
            }
        }
    }

    /**
     * MP reconnect to mr server and register again
     */
    private boolean reconnectAndRegisterToMR() {
        boolean registered = false;
        currentTime = NodeUtil.getCurrTimeSec();
        // At most one attempt per 10 s, except the very first call. Returns true only if the
        // socket was already open or registration was sent in this attempt. Inside the 10 s window
        // it returns false even when connected.
        if ((currentTime - lastReconnectTime) >= reconnect_time ||
                isFirstConnectToMR) { //reconnect to mr server
            isFirstConnectToMR = false;
            lastReconnectTime = currentTime;
            if (mMpSocket.getSocketState() == 0) {
                if (mMpSocket.openAsClient(fenviraCtrl.envs.realRemoteHost, fenviraCtrl.envs.mrmpPort)) {
                    NodeLogger.instance().kinfo("The mp reconnect to the MR server succeed.");
                    //send register msg to MR when connecting successfully
                    registered = sendRegisterMsgToMR();
                } else {
                    NodeLogger.instance().error("ERROR in PAMP.reconnectAndRegisterToMR(): connect to the server "
                            + fenviraCtrl.envs.realRemoteHost + ":" + fenviraCtrl.envs.mrmpPort + " failed.");
                }
            } else {
                registered = true;
            }
        }
        return registered;
    }

    /**
     * send register request to MR socket after reconnecting to server
     */
    private boolean sendRegisterMsgToMR() {
        boolean result = false;
        // Registration is only sent on an open socket, right after a successful openAsClient.
        if (mMpSocket.getSocketState() == 0) {
            return result;
        }

        //send mr_register msg

        TMsg msg = new TMsg();
        msg.msgKind = 4;
        msg.msgType = 0;
        msg.msgID = 6; //mr_register_req
        msg.msgIndication = 0;

        msg.sourceFE = 1;
        msg.destFE = 6;
        msg.appKey = 6;
        msg.sourceFSMID = 0;
        msg.destFSMID = 0;

        //process info
        int hostId = fenviraCtrl.envs.hostId;
        int mrId = fenviraCtrl.envs.mrId;
        int processId = fenviraCtrl.envs.processId;
        String processName = fenviraCtrl.envs.processName;
        msg.sourcePhyAddr = fenviraCtrl.envs.getPhyAddr();
        msg.destPhyAddr = 0; //not used

        //add the message parameters for register msg
        TRegisterToMRReq msgPara = new TRegisterToMRReq();
        msgPara.hostId = hostId;
        msgPara.mrId = mrId;
        msgPara.processId = processId;
        msgPara.processName = processName;
        msgPara.processRole = fenviraCtrl.envs.processRole;
        msg.msgPara = msgPara;

        //encapsulate the message and send to MR through SOCKET.
        if (sendMessage(msg)) {
            NodeLogger.instance().debug("This MP process registering to MR succeed.");
            result = true;
        } else {
            result = false;
            NodeLogger.instance().error("This MP process registering to MR failed.");
        }
        return result;
    }

    /**
     * receive messages from MR, at most MAX_RECV_NUM_ONCE per call
     */
    private void doRecvCodeLoop() {
        int count = 0;
        while (doRecvCode()) {
            // Caps one active call at 200 messages; whatever remains is read on a later call.
            if (++count >= MAX_RECV_NUM_ONCE) {
                NodeLogger.instance().warn("WARNING: fenvira recv msg from MR too much(>" + MAX_RECV_NUM_ONCE + ") once.");
                break;
            }
        }
    }

    /**
     * receive one code from MR and decode it to a message
     */
    private boolean doRecvCode() {
        boolean result = false;
        if (mMpSocket.getSocketState() == 0) {
            return result;
        }

        recvCode.clear();
        boolean received = mMpSocket.receive(recvCode);
        // receiving 0 length code is not treated as error, there is just no data from MR
        if (!received) {
            NodeLogger.instance().error("Error in PAMP.doRecvCode(): receive no msg from MR.");
        } else if (recvCode.length > 0) { //received one message from MR
            //print content if display_bin is no less than 1
            if (FenviRaCoreControl.instance().envs.displayBin > 0) {
                NodeLogger.instance().bin("Received code through nodesocket. length: " + recvCode.length);
                NodeLogger.instance().bin(CodecUtil.getHexString(recvCode.content, recvCode.length));
            }
            //decode TCode to TMsg
            TMsg msg = new TMsg();
            msg.decode(recvCode.content, 0);

            // Control messages return true even when unknown, so the receive loop keeps going.
            // Only a failed receive, no data, or a non-TNodeMsg payload stops it.
            if (msg.msgKind == 4 &&
                    msg.msgType == 0) { //response to enquirelink
                if (msg.msgID == 9) { //inter_enquirelink_resp
                    NodeLogger.instance().info("Receive inter_enquirelink_resp succeed.");
                    timeLeft = MAX_TTL; //recover the time left
                    result = true;
                } else { //error
                    NodeLogger.instance().error("Receive unknown msg:" + msg.msgID);
                    result = true;
                }
            } else {
                //the payload of TMsg is a NodeMsg instance
                if (msg.msgPara != null && msg.msgPara instanceof TNodeMsg) {
                    TNodeMsg nodemsg = (TNodeMsg) msg.msgPara;
                    //dispatch the messages to FE-MRs
                    fenviraCtrl.nodeMsgCtrl.dispatchMsg(nodemsg);
                    result = true;
                } else {
                    NodeLogger.instance().error("ERROR in PAMP.doRecvCode(): The message received is not TNodeMsg.");
                    result = false;
                }
            }
        } else { //receive nothing
            result = false;
        }
        return result;
    }

    /**
     * use socket channel to send message
     * @param msg the msg which has been encapsulated to a FenviRa message for sending
     * @return whether the send operation was successful
     */
    private boolean sendMessage(TMsg msg) {
        if (msg == null) {
            return false;
        }
        boolean result = false;
        if (mMpSocket.getSocketState() == 0) {
            return result;
        }

        // The counter is bumped before encoding, so failed encodes and sends are counted too.
        msg.addCounter(1); //debug counter

        code.length = msg.encode(code.content, 0);
        // A non-positive encoded length is treated as an encode failure and nothing is sent.
        if (code.length <= 0) {
            result = false;
            NodeLogger.instance().error("ERROR when sendMsg through MR: msg encode failed. msg: " + msg.msgID + ", msgName: " + msg.getMsgName());
        } else {
            //send this message through the socket.
            if (mMpSocket.send(code)) {
                NodeLogger.instance().info("Send msg through nodesocket to MR succeed. msgID: " + msg.msgID + ", msgName: " + msg.getMsgName());
                result = true;
            } else {
                result = false;
                NodeLogger.instance().error("Send msg through unisocket to MR failed. msgID:  " + msg.msgID + ", msgName: " + msg.getMsgName());
            }
        }
        return result;
    }
}
