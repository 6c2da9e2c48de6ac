/*
 * Decodes system messages into the caller's TNodeMsg: an optional control header when option 1 is
 * set, then, when option 2 is set, a feedback request (1661) or response (1662) chosen by msgName.
 * Each part's decode returns its own length, which advances the offset, and the total read is
 * returned.
 */
package com.fennelix.fans1.nodemsg;

import com.fennelix.fans1.nodemsg.system.TSystemCtrlMsg;
import com.fennelix.fans1.nodemsg.system.TSystemFeedbackReq;
import com.fennelix.fans1.nodemsg.system.TSystemFeedbackResp;

import org.fenvira.core.basecomponent.NodeMsgLibEncoder;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.CodecUtil;
import org.fenvira.core.util.NodeLogger;

public class MsgLibSystemDecoder extends NodeMsgLibEncoder{

    public MsgLibSystemDecoder()
    {
    
    }

    @Override
    public int decode(TNodeMsg nodemsg, byte[] buf, int offset)
    {
        int spos = offset;
        // option 1: control header present
        if (CodecUtil.checkOption(nodemsg.optionSet, 1))
        {
            TSystemCtrlMsg ctrlhdr = new TSystemCtrlMsg();
            offset += ctrlhdr.decode(buf, offset);
            nodemsg.ctrlMsgHdr = ctrlhdr;
        }

        // option 2: message body present
        if (CodecUtil.checkOption(nodemsg.optionSet, 2))
        {
            switch (nodemsg.msgName)
            {
                case 1661:
                {
                    TSystemFeedbackReq msgbody = new TSystemFeedbackReq();
                    offset += msgbody.decode(buf, offset);
                    nodemsg.msgBody = msgbody;
                    break;
                }
                case 1662:
                {
                    TSystemFeedbackResp msgbody = new TSystemFeedbackResp();
                    offset += msgbody.decode(buf, offset);
                    nodemsg.msgBody = msgbody;
                    break;
                }
                // A code other than 1661 or 1662 is only logged, leaving the body bytes unread and
                // msgBody unassigned.
                default:
                    NodeLogger.instance().error("ERROR in MsgLibSystemDecoder.decode(): Unknown msgname " + nodemsg.msgName);
                    break;
            }
        }
        // Header length plus body length, or 0 when no option is set.
        return offset-spos;
    }
}
