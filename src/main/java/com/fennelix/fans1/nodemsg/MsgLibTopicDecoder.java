/*
 * Decodes topic messages into the caller's TNodeMsg, using the same two-step read as the other
 * message-group decoders. When option 1 is set, a topic control header is read first. When option
 * 2 is set, a body class picked by msgName is read right after that header. Codes run from 1601 to
 * 1620, each request on an odd code followed by its response on the next even one. Plain publish
 * and reply and their rich variants have separate codes and classes. The returned count is the
 * total bytes taken from buf, so the caller can step past this message.
 */
package com.fennelix.fans1.nodemsg;

import com.fennelix.fans1.nodemsg.topic.TTopicBarReq;
import com.fennelix.fans1.nodemsg.topic.TTopicBarResp;
import com.fennelix.fans1.nodemsg.topic.TTopicCtrlMsg;
import com.fennelix.fans1.nodemsg.topic.TTopicDetailReq;
import com.fennelix.fans1.nodemsg.topic.TTopicDetailResp;
import com.fennelix.fans1.nodemsg.topic.TTopicListFetchReq;
import com.fennelix.fans1.nodemsg.topic.TTopicListFetchResp;
import com.fennelix.fans1.nodemsg.topic.TTopicListOfBarReq;
import com.fennelix.fans1.nodemsg.topic.TTopicListOfBarResp;
import com.fennelix.fans1.nodemsg.topic.TTopicOfMineReq;
import com.fennelix.fans1.nodemsg.topic.TTopicOfMineResp;
import com.fennelix.fans1.nodemsg.topic.TTopicPraiseReq;
import com.fennelix.fans1.nodemsg.topic.TTopicPraiseResp;
import com.fennelix.fans1.nodemsg.topic.TTopicPublishReq;
import com.fennelix.fans1.nodemsg.topic.TTopicPublishResp;
import com.fennelix.fans1.nodemsg.topic.TTopicReplyReq;
import com.fennelix.fans1.nodemsg.topic.TTopicReplyResp;
import com.fennelix.fans1.nodemsg.topic.TTopicRichPublishReq;
import com.fennelix.fans1.nodemsg.topic.TTopicRichPublishResp;
import com.fennelix.fans1.nodemsg.topic.TTopicRichReplyReq;
import com.fennelix.fans1.nodemsg.topic.TTopicRichReplyResp;

import org.fenvira.core.basecomponent.NodeMsgLibEncoder;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.CodecUtil;
import org.fenvira.core.util.NodeLogger;

/**
 * Holds no fields, so decoding depends only on the arguments of each call.
 */
public class MsgLibTopicDecoder extends NodeMsgLibEncoder{

    public MsgLibTopicDecoder()
    {
    
    }

    /**
     * Reads from buf at offset, fills nodemsg.ctrlMsgHdr and nodemsg.msgBody, and returns the
     * bytes consumed; optionSet and msgName must already be set on nodemsg.
     */
    @Override
    public int decode(TNodeMsg nodemsg, byte[] buf, int offset)
    {
        // Kept so the result is the distance moved: from offset 40, a 6-byte header and a 30-byte
        // body end at 76, so 36 is returned.
        int spos = offset;
        // option 1: control header present
        if (CodecUtil.checkOption(nodemsg.optionSet, 1))
        {
            // Read before the body, because the body starts where the header ends and its offset
            // depends on the header's length.
            TTopicCtrlMsg ctrlhdr = new TTopicCtrlMsg();
            offset += ctrlhdr.decode(buf, offset);
            nodemsg.ctrlMsgHdr = ctrlhdr;
        }

        // option 2: message body present
        if (CodecUtil.checkOption(nodemsg.optionSet, 2))
        {
            // Each case creates the class for its code, decodes it at the current offset, advances
            // by the length it reports and stores it as msgBody; a wrong class for a code would
            // read the bytes with the wrong layout.
            switch (nodemsg.msgName)
            {
                case 1601:
                {
                    TTopicPublishReq o = new TTopicPublishReq();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1602:
                {
                    TTopicPublishResp o = new TTopicPublishResp();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1603:
                {
                    TTopicListFetchReq o = new TTopicListFetchReq();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1604:
                {
                    TTopicListFetchResp o = new TTopicListFetchResp();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1605:
                {
                    TTopicDetailReq o = new TTopicDetailReq();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1606:
                {
                    TTopicDetailResp o = new TTopicDetailResp();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1607:
                {
                    TTopicReplyReq o = new TTopicReplyReq();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1608:
                {
                    TTopicReplyResp o = new TTopicReplyResp();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                // 1609 and 1610 carry a praise request and response, read like every other pair.
                case 1609:
                {
                    TTopicPraiseReq o = new TTopicPraiseReq();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1610:
                {
                    TTopicPraiseResp o = new TTopicPraiseResp();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1611:
                {
                    TTopicOfMineReq o = new TTopicOfMineReq();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1612:
                {
                    TTopicOfMineResp o = new TTopicOfMineResp();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1613:
                {
                    TTopicBarReq o = new TTopicBarReq();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1614:
                {
                    TTopicBarResp o = new TTopicBarResp();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1615:
                {
                    TTopicListOfBarReq o = new TTopicListOfBarReq();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1616:
                {
                    TTopicListOfBarResp o = new TTopicListOfBarResp();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1617:
                {
                    // 1617 to 1620 are rich publish and rich reply, separate from the plain 1601
                    // publish and 1607 reply, so each kind is read by its own class.
                    TTopicRichPublishReq o = new TTopicRichPublishReq();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1618:
                {
                    TTopicRichPublishResp o = new TTopicRichPublishResp();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1619:
                {
                    TTopicRichReplyReq o = new TTopicRichReplyReq();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1620:
                {
                    TTopicRichReplyResp o = new TTopicRichReplyResp();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                // An unknown code is only logged; msgBody stays unassigned and the body bytes are
                // not counted, so the result covers the header alone.
                default:
                    NodeLogger.instance().error("ERROR in MsgLibTopicDecoder.decode(): Unknown msgname " + nodemsg.msgName);
                    break;
            }
        }
        // Returns 0 when neither option is set, because offset is never advanced.
        return offset-spos;
    }
}
