package org.fenvira.core.util;

import org.fenvira.core.msgbus.nodemsgdef.TMsg;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;

/**
 * Copies addressing between a TNodeMsg and the TMsg header that carries it to the MR.
 * Mapping: msgID = msgName, msgType = msgType, appKey = destFE = tAddr.logAddr,
 * sourceFE = oAddr.logAddr, *PhyAddr = phyAddr, *FSMID = taskInstID. The header has no field for
 * dialogType, so it is not carried.
 */
public class MsgUtil
{
    /** Fills the header of msg from nodemsg and makes nodemsg its payload. */
    public static void convertToMsg(TMsg msg, TNodeMsg nodemsg)
    {
        msg.msgKind = TMsg.AppInternal;
        msg.msgIndication = TMsg.Argument;
        msg.msgType = nodemsg.msgType;
        msg.msgID = nodemsg.msgName;
        msg.appKey = nodemsg.tAddr.logAddr;
        msg.sourcePhyAddr = nodemsg.oAddr.phyAddr;
        msg.destPhyAddr = nodemsg.tAddr.phyAddr;
        msg.sourceFE = nodemsg.oAddr.logAddr;
        msg.destFE = nodemsg.tAddr.logAddr;
        msg.sourceFSMID = nodemsg.oAddr.taskInstID;
        msg.destFSMID = nodemsg.tAddr.taskInstID;
        msg.msgPara = nodemsg;
    }

    /**
     * The reverse of convertToMsg for the header fields. msgType must be set here, since the body
     * decoder is chosen from it.
     */
    public static void convertToNodeMsgHdr(TNodeMsg nodemsg, TMsg msg)
    {
        nodemsg.msgType = msg.msgType;
        nodemsg.msgName = msg.msgID;
        nodemsg.oAddr.phyAddr = msg.sourcePhyAddr;
        nodemsg.tAddr.phyAddr = msg.destPhyAddr;
        nodemsg.oAddr.logAddr = msg.sourceFE;
        nodemsg.tAddr.logAddr = msg.destFE;
        nodemsg.oAddr.taskInstID = msg.sourceFSMID;
        nodemsg.tAddr.taskInstID = msg.destFSMID;
    }
}
