/*
 * Decodes the activity message family from a byte buffer into a TNodeMsg whose msgName and
 * optionSet are already set. decode first reads an optional TActivityCtrlMsg header. If the body
 * option is on, it then picks a body type by msgName and lets that object parse itself from the
 * same cursor. Odd codes from 1421 to 1439 are requests, and each following even code is the
 * matching response. The result is stored on the message, and the return value is the number of
 * bytes consumed, so a caller can move its own offset past this message.
 */
package com.fennelix.fans1.nodemsg;

import com.fennelix.fans1.nodemsg.activity.TActivityCommentListReq;
import com.fennelix.fans1.nodemsg.activity.TActivityCommentListResp;
import com.fennelix.fans1.nodemsg.activity.TActivityCommentPublishReq;
import com.fennelix.fans1.nodemsg.activity.TActivityCommentPublishResp;
import com.fennelix.fans1.nodemsg.activity.TActivityCtrlMsg;
import com.fennelix.fans1.nodemsg.activity.TActivityDetailReq;
import com.fennelix.fans1.nodemsg.activity.TActivityDetailResp;
import com.fennelix.fans1.nodemsg.activity.TActivityListFetchReq;
import com.fennelix.fans1.nodemsg.activity.TActivityListFetchResp;
import com.fennelix.fans1.nodemsg.activity.TActivityLookReq;
import com.fennelix.fans1.nodemsg.activity.TActivityLookResp;
import com.fennelix.fans1.nodemsg.activity.TActivityOfMineReq;
import com.fennelix.fans1.nodemsg.activity.TActivityOfMineResp;
import com.fennelix.fans1.nodemsg.activity.TActivityPublishReq;
import com.fennelix.fans1.nodemsg.activity.TActivityPublishResp;
import com.fennelix.fans1.nodemsg.activity.TActivityRichCommentPublishReq;
import com.fennelix.fans1.nodemsg.activity.TActivityRichCommentPublishResp;
import com.fennelix.fans1.nodemsg.activity.TActivitySignupListFetchReq;
import com.fennelix.fans1.nodemsg.activity.TActivitySignupListFetchResp;
import com.fennelix.fans1.nodemsg.activity.TActivitySignupReq;
import com.fennelix.fans1.nodemsg.activity.TActivitySignupResp;

import org.fenvira.core.basecomponent.NodeMsgLibEncoder;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.CodecUtil;
import org.fenvira.core.util.NodeLogger;

/**
 * Declares no fields; every result is written into the TNodeMsg passed to decode, so nothing is
 * carried between calls.
 */
public class MsgLibActivityDecoder extends NodeMsgLibEncoder {

	public MsgLibActivityDecoder() {
		super();
	}
	
	@Override
	public int decode(TNodeMsg nodemsg, byte[] buf, int pos) {
		// Keeps the starting offset so the byte count can be worked out at the end, after pos has
		// been moved on by each sub-decoder.
		int pos1 = pos;
		
		// decode control msg header first
		if( CodecUtil.checkOption(nodemsg.optionSet, 1) ){
			// Runs only when option 1 is set; the header has to be read before the body because
			// the body starts at whatever offset the header decode leaves in pos.
			TActivityCtrlMsg ff_ctrlmsg = new TActivityCtrlMsg();
			// Each decode call returns how many bytes it used, so adding that to pos moves the
			// cursor to the next unread byte.
			pos += ff_ctrlmsg.decode(buf, pos);
			nodemsg.ctrlMsgHdr = ff_ctrlmsg;
		}
		
		// decode message body
		if( CodecUtil.checkOption(nodemsg.optionSet, 2) ){
			// Codes outside 1421 to 1440 fall to default; the braces around each case scope the
			// local name msgbody so it can be reused in every case.
			switch( nodemsg.msgName ){
			case 1421:
				{
					TActivityListFetchReq msgbody = new TActivityListFetchReq();
					pos += msgbody.decode(buf, pos);
					nodemsg.msgBody = msgbody;
				}
				break;
			case 1422:
				{
					TActivityListFetchResp msgbody = new TActivityListFetchResp();
					pos += msgbody.decode(buf, pos);
					nodemsg.msgBody = msgbody;
				}
				break;
			case 1423:
				{
					TActivityDetailReq msgbody = new TActivityDetailReq();
					pos += msgbody.decode(buf, pos);
					nodemsg.msgBody = msgbody;
				}
				break;
			case 1424:
				{
					TActivityDetailResp msgbody = new TActivityDetailResp();
					pos += msgbody.decode(buf, pos);
					nodemsg.msgBody = msgbody;
				}
				break;
			case 1425:
				{
					TActivitySignupListFetchReq msgbody = new TActivitySignupListFetchReq();
					pos += msgbody.decode(buf, pos);
					nodemsg.msgBody = msgbody;
				}
				break;
			case 1426:
				{
					TActivitySignupListFetchResp msgbody = new TActivitySignupListFetchResp();
					pos += msgbody.decode(buf, pos);
					nodemsg.msgBody = msgbody;
				}
				break;
			case 1427:
				{
					TActivityCommentListReq msgbody = new TActivityCommentListReq();
					pos += msgbody.decode(buf, pos);
					nodemsg.msgBody = msgbody;
				}
				break;
			case 1428:
				{
					TActivityCommentListResp msgbody = new TActivityCommentListResp();
					pos += msgbody.decode(buf, pos);
					nodemsg.msgBody = msgbody;
				}
				break;
			case 1429:
				{
					TActivityPublishReq msgbody = new TActivityPublishReq();
					pos += msgbody.decode(buf, pos);
					nodemsg.msgBody = msgbody;
				}
				break;
			case 1430:	
				{
					TActivityPublishResp msgbody = new TActivityPublishResp();
					pos += msgbody.decode(buf, pos);
					nodemsg.msgBody = msgbody;
				}
				break;
			case 1431:
				{
					TActivityCommentPublishReq msgbody = new TActivityCommentPublishReq();
					pos += msgbody.decode(buf, pos);
					nodemsg.msgBody = msgbody;
				}
				break;
			case 1432:	
				{
					TActivityCommentPublishResp msgbody = new TActivityCommentPublishResp();
					pos += msgbody.decode(buf, pos);
					nodemsg.msgBody = msgbody;
				}
				break;
			case 1433:
				{
					TActivityLookReq msgbody = new TActivityLookReq();
					pos += msgbody.decode(buf, pos);
					nodemsg.msgBody = msgbody;
				}
				break;
			case 1434:	
				{
					TActivityLookResp msgbody = new TActivityLookResp();
					pos += msgbody.decode(buf, pos);
					nodemsg.msgBody = msgbody;
				}
				break;
			case 1435:
				{
					TActivitySignupReq msgbody = new TActivitySignupReq();
					pos += msgbody.decode(buf, pos);
					nodemsg.msgBody = msgbody;
				}
				break;
			case 1436:	
				{
					TActivitySignupResp msgbody = new TActivitySignupResp();
					pos += msgbody.decode(buf, pos);
					nodemsg.msgBody = msgbody;
				}
				break;
			case 1437:
				{
					TActivityOfMineReq msgbody = new TActivityOfMineReq();
					pos += msgbody.decode(buf, pos);
					nodemsg.msgBody = msgbody;
				}
				break;
			case 1438:	
				{
					TActivityOfMineResp msgbody = new TActivityOfMineResp();
					pos += msgbody.decode(buf, pos);
					nodemsg.msgBody = msgbody;
				}
				break;	
			case 1439:
				{
					TActivityRichCommentPublishReq msgbody = new TActivityRichCommentPublishReq();
					pos += msgbody.decode(buf, pos);
					nodemsg.msgBody = msgbody;
				}
				break;
			case 1440:
				{
					TActivityRichCommentPublishResp msgbody = new TActivityRichCommentPublishResp();
					pos += msgbody.decode(buf, pos);
					nodemsg.msgBody = msgbody;
				}
				break;
			// For an unknown code no body bytes are consumed and msgBody keeps whatever value it
			// already had, so the returned count covers only the header.
			default:
				NodeLogger.instance().error("ERROR in MsgLibActivityDecoder.decode(): Unknown msgname " + nodemsg.msgName);
				break;
			}
		}

		// Worked example: pos starts at 100, the header decode returns 8 and the body decode
		// returns 20, so pos ends at 128 and the method returns 28; with neither option set it
		// returns 0.
		return (pos-pos1);
	}
}
