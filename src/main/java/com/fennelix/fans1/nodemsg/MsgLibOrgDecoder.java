/*
 * Turns the byte form of an organization message back into objects, filling in the TNodeMsg the
 * caller passes rather than building a new one. decode reads an optional control header and then
 * an optional body, both starting from the given offset. Each part's own decode reports how many
 * bytes it consumed, and that count moves the cursor on. The body class is chosen by
 * nodemsg.msgName from the codes 1401 to 1418, paired as a request on the odd code and its
 * response on the next even code. The return value is the number of bytes consumed, so a caller
 * can start its next read right after them.
 */
package com.fennelix.fans1.nodemsg;

import com.fennelix.fans1.nodemsg.org.TFansClubDetailReq;
import com.fennelix.fans1.nodemsg.org.TFansClubDetailResp;
import com.fennelix.fans1.nodemsg.org.TOrgCtrlMsg;
import com.fennelix.fans1.nodemsg.org.TOrgForUserReq;
import com.fennelix.fans1.nodemsg.org.TOrgForUserResp;
import com.fennelix.fans1.nodemsg.org.TOrgJoinReq;
import com.fennelix.fans1.nodemsg.org.TOrgJoinResp;
import com.fennelix.fans1.nodemsg.org.TOrgListFetchReq;
import com.fennelix.fans1.nodemsg.org.TOrgListFetchResp;
import com.fennelix.fans1.nodemsg.org.TOrgMemberListReq;
import com.fennelix.fans1.nodemsg.org.TOrgMemberListResp;
import com.fennelix.fans1.nodemsg.org.TOrgPicUploadReq;
import com.fennelix.fans1.nodemsg.org.TOrgPicUploadResp;
import com.fennelix.fans1.nodemsg.org.TOrgQuitReq;
import com.fennelix.fans1.nodemsg.org.TOrgQuitResp;
import com.fennelix.fans1.nodemsg.org.TOrgSearchReq;
import com.fennelix.fans1.nodemsg.org.TOrgSearchResp;
import com.fennelix.fans1.nodemsg.org.TOrgTeamCreateReq;
import com.fennelix.fans1.nodemsg.org.TOrgTeamCreateResp;

import org.fenvira.core.basecomponent.NodeMsgLibEncoder;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.CodecUtil;
import org.fenvira.core.util.NodeLogger;

/**
 * Holds no fields, so decoding depends only on the arguments of each call; all the work is in the
 * decode override below.
 */
public class MsgLibOrgDecoder extends NodeMsgLibEncoder{

    public MsgLibOrgDecoder()
    {
    
    }

    /**
     * Expects nodemsg.optionSet and nodemsg.msgName to be set before the call, because both decide
     * what is read; it writes ctrlMsgHdr and msgBody on nodemsg and returns the bytes read from
     * buf.
     */
    @Override
    public int decode(TNodeMsg nodemsg, byte[] buf, int offset)
    {
        // The start position is kept so the result is the distance moved: starting at 100, a
        // header using 8 bytes and a body using 20 end at 128, and the call returns 28.
        int spos = offset;
        // option 1: control header present
        if (CodecUtil.checkOption(nodemsg.optionSet, 1))
        {
            // The header is read before the body because the body's bytes follow it; reading the
            // body first would start it on the header's bytes.
            TOrgCtrlMsg ctrlhdr = new TOrgCtrlMsg();
            // The header's decode returns its own length, and adding it makes the body read begin
            // just past the header.
            offset += ctrlhdr.decode(buf, offset);
            nodemsg.ctrlMsgHdr = ctrlhdr;
        }

        // option 2: message body present
        if (CodecUtil.checkOption(nodemsg.optionSet, 2))
        {
            // Each case builds the class for its code, lets it decode itself at the current
            // offset, advances by the length it reports and stores it as msgBody, so a 1401
            // request and a 1402 response are read by different classes.
            switch (nodemsg.msgName)
            {
                case 1401:
                {
                    TOrgListFetchReq o = new TOrgListFetchReq();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1402:
                {
                    TOrgListFetchResp o = new TOrgListFetchResp();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1403:
                {
                    TOrgSearchReq o = new TOrgSearchReq();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1404:
                {
                    TOrgSearchResp o = new TOrgSearchResp();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1405:
                {
                    TOrgJoinReq o = new TOrgJoinReq();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1406:
                {
                    TOrgJoinResp o = new TOrgJoinResp();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1407:
                {
                    // Codes 1407 and 1408 use fan-club detail classes, not the TOrg-prefixed ones,
                    // though they sit in the same org package and run of codes.
                    TFansClubDetailReq o = new TFansClubDetailReq();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1408:
                {
                    TFansClubDetailResp o = new TFansClubDetailResp();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1409:
                {
                    TOrgTeamCreateReq o = new TOrgTeamCreateReq();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1410:
                {
                    TOrgTeamCreateResp o = new TOrgTeamCreateResp();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1411:
                {
                    TOrgPicUploadReq o = new TOrgPicUploadReq();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1412:
                {
                    TOrgPicUploadResp o = new TOrgPicUploadResp();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1413:
                {
                    TOrgForUserReq o = new TOrgForUserReq();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1414:
                {
                    TOrgForUserResp o = new TOrgForUserResp();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1415:
                {
                    TOrgQuitReq o = new TOrgQuitReq();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1416:
                {
                    TOrgQuitResp o = new TOrgQuitResp();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1417:
                {
                    TOrgMemberListReq o = new TOrgMemberListReq();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                case 1418:
                {
                    TOrgMemberListResp o = new TOrgMemberListResp();
                    offset += o.decode(buf, offset);
                    nodemsg.msgBody = o;
                    break;
                }
                // An unknown code is only logged: msgBody is not assigned here, no body bytes are
                // consumed, and the count returned covers the header alone.
                default:
                    NodeLogger.instance().error("ERROR in MsgLibOrgDecoder.decode(): Unknown msgname " + nodemsg.msgName);
                    break;
            }
        }
        // Returns 0 when neither option is set, since offset never moves.
        return offset-spos;
    }
}
