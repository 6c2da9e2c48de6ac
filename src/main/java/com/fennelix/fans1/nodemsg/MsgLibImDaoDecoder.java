/*
 * Decodes the IM storage-side message family (chat lists, history, stored messages, group profile
 * and membership, same-city fans, contacts) from a byte buffer into a TNodeMsg. decode reads an
 * optional TImDaoCtrlMsg header and then, when the body option is on, creates the body type chosen
 * by msgName. That object parses itself from the same cursor and is stored on the message. Every
 * request code shown is odd and its response is the next even code. The method returns how many
 * bytes were consumed in total.
 */
package com.fennelix.fans1.nodemsg;

import com.fennelix.fans1.nodemsg.im.TActivityGroupAutoJoinReq;
import com.fennelix.fans1.nodemsg.im.TActivityGroupAutoJoinResp;
import com.fennelix.fans1.nodemsg.im.TChatGroupAutoJoinReq;
import com.fennelix.fans1.nodemsg.im.TChatGroupAutoJoinResp;
import com.fennelix.fans1.nodemsg.im.TChatGroupProfileReq;
import com.fennelix.fans1.nodemsg.im.TChatGroupProfileResp;
import com.fennelix.fans1.nodemsg.im.TChatGroupProfileSetReq;
import com.fennelix.fans1.nodemsg.im.TChatGroupProfileSetResp;
import com.fennelix.fans1.nodemsg.im.TChatGroupQuitReq;
import com.fennelix.fans1.nodemsg.im.TChatGroupQuitResp;
import com.fennelix.fans1.nodemsg.im.TChatHistoryReq;
import com.fennelix.fans1.nodemsg.im.TChatHistoryResp;
import com.fennelix.fans1.nodemsg.im.TChatsListReq;
import com.fennelix.fans1.nodemsg.im.TChatsListResp;
import com.fennelix.fans1.nodemsg.im.TFansSameCityReq;
import com.fennelix.fans1.nodemsg.im.TFansSameCityResp;
import com.fennelix.fans1.nodemsg.im.TImAskAddContactReq;
import com.fennelix.fans1.nodemsg.im.TImAskAddContactResp;
import com.fennelix.fans1.nodemsg.im.TImConfirmAddContactReq;
import com.fennelix.fans1.nodemsg.im.TImConfirmAddContactResp;
import com.fennelix.fans1.nodemsg.im.TImContactRelationReq;
import com.fennelix.fans1.nodemsg.im.TImContactRelationResp;
import com.fennelix.fans1.nodemsg.im.TImContactsInfoDelReq;
import com.fennelix.fans1.nodemsg.im.TImContactsInfoDelResp;
import com.fennelix.fans1.nodemsg.im.TImContactsInfoReq;
import com.fennelix.fans1.nodemsg.im.TImContactsInfoResp;
import com.fennelix.fans1.nodemsg.im.TImDaoCtrlMsg;
import com.fennelix.fans1.nodemsg.im.TImGroupOwnedReq;
import com.fennelix.fans1.nodemsg.im.TImGroupOwnedResp;
import com.fennelix.fans1.nodemsg.im.TInnerStoreMessageReq;
import com.fennelix.fans1.nodemsg.im.TInnerStoreMessageResp;

import org.fenvira.core.basecomponent.NodeMsgLibEncoder;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.CodecUtil;
import org.fenvira.core.util.NodeLogger;

/**
 * Holds no state of its own; each call works only on the TNodeMsg and buffer it is given.
 */
public class MsgLibImDaoDecoder extends NodeMsgLibEncoder {

	public MsgLibImDaoDecoder() {
		super();
	}
	
	@Override
	public int decode(TNodeMsg nodemsg, byte[] buf, int pos) {
		// Start offset saved so the final subtraction yields the bytes consumed, whatever the
		// sub-decoders added to pos.
		int pos1 = pos;
		
		// decode control msg header first
		if( CodecUtil.checkOption(nodemsg.optionSet, 1) ){
			// Only decoded when option 1 is set; it comes first because the body is read from the
			// offset this header decode leaves behind.
			TImDaoCtrlMsg ff_ctrlmsg = new TImDaoCtrlMsg();
			// The returned length advances the shared cursor, so the body decode below starts
			// right after the header.
			pos += ff_ctrlmsg.decode(buf, pos);
			nodemsg.ctrlMsgHdr = ff_ctrlmsg;
		}
		
		// decode message body
		if( CodecUtil.checkOption(nodemsg.optionSet, 2) ){
			// Codes are grouped in request/response pairs; any code without a case here, including
			// the gaps between groups, reaches the default branch.
			switch( nodemsg.msgName ){
			
			// chats presence ***********************************************************
			case 1321:
			{
				TChatsListReq req_ = new TChatsListReq();
				pos += req_.decode(buf, pos);
				nodemsg.msgBody = req_;
				// A break placed inside the braces leaves the switch just as the break after the
				// closing brace does in other cases.
				break;
			}			
			case 1322:
			{
				TChatsListResp resp_ = new TChatsListResp();
				pos += resp_.decode(buf, pos);
				nodemsg.msgBody = resp_;
				break;
			}
			
			// history *****************************************************************
			case 1323:	
				{
					TChatHistoryReq req_ = new TChatHistoryReq();
					pos += req_.decode(buf, pos);
					nodemsg.msgBody = req_;
				}
				break;	
			case 1324:
				{
					TChatHistoryResp resp_ = new TChatHistoryResp();
					pos += resp_.decode(buf, pos);
					nodemsg.msgBody = resp_;
				}
				break;	
			
			// store message ***********************************************************
			case 1327:	
				{
					TInnerStoreMessageReq req_ = new TInnerStoreMessageReq();
					pos += req_.decode(buf, pos);
					nodemsg.msgBody = req_;
				}
				break;	
			case 1328:
				{
					TInnerStoreMessageResp resp_ = new TInnerStoreMessageResp();
					pos += resp_.decode(buf, pos);
					nodemsg.msgBody = resp_;
				}
				break;	
			// group profile *************************************************************
			case 1341:	
				{
					TChatGroupProfileReq req_ = new TChatGroupProfileReq();
					pos += req_.decode(buf, pos);
					nodemsg.msgBody = req_;
				}
				break;	
			case 1342:
				{
					TChatGroupProfileResp resp_ = new TChatGroupProfileResp();
					pos += resp_.decode(buf, pos);
					nodemsg.msgBody = resp_;
				}
				break;	
			case 1343:	
				{
					TChatGroupProfileSetReq req_ = new TChatGroupProfileSetReq();
					pos += req_.decode(buf, pos);
					nodemsg.msgBody = req_;
				}
				break;	
			case 1344:
				{
					TChatGroupProfileSetResp resp_ = new TChatGroupProfileSetResp();
					pos += resp_.decode(buf, pos);
					nodemsg.msgBody = resp_;
				}
				break;	
			// groups created by me **************************************************
			case 1345:	
				{
					TImGroupOwnedReq req_ = new TImGroupOwnedReq();
					pos += req_.decode(buf, pos);
					nodemsg.msgBody = req_;
				}
				break;	
			case 1346:
				{
					TImGroupOwnedResp resp_ = new TImGroupOwnedResp();
					pos += resp_.decode(buf, pos);
					nodemsg.msgBody = resp_;
				}
				break;	
			// chat group auto join ****************************************************	
			case 1347:	
				{
					// The local names req_ and resp_ are reused across cases; the enclosing braces
					// keep each declaration in its own scope.
					TChatGroupAutoJoinReq req_ = new TChatGroupAutoJoinReq();
					pos += req_.decode(buf, pos);
					nodemsg.msgBody = req_;
				}
				break;	
			case 1348:
				{
					TChatGroupAutoJoinResp resp_ = new TChatGroupAutoJoinResp();
					pos += resp_.decode(buf, pos);
					nodemsg.msgBody = resp_;
				}
				break;	
			// chat group quit *******************************************************	
			case 1349:	
			{
				TChatGroupQuitReq req_ = new TChatGroupQuitReq();
				pos += req_.decode(buf, pos);
				nodemsg.msgBody = req_;
				break;	
			}
			case 1350:
				{
					TChatGroupQuitResp resp_ = new TChatGroupQuitResp();
					pos += resp_.decode(buf, pos);
					nodemsg.msgBody = resp_;
				}
				break;	
			// activity group auto join *********************************************
			case 1351:	
				{
					TActivityGroupAutoJoinReq req_ = new TActivityGroupAutoJoinReq();
					pos += req_.decode(buf, pos);
					nodemsg.msgBody = req_;
				}
				break;	
			case 1352:
				{
					TActivityGroupAutoJoinResp resp_ = new TActivityGroupAutoJoinResp();
					pos += resp_.decode(buf, pos);
					nodemsg.msgBody = resp_;
				}
				break;	
			// same city fans **********************************************
			case 1367:
			{
				TFansSameCityReq req_ = new TFansSameCityReq();
				pos += req_.decode(buf, pos);
				nodemsg.msgBody = req_;
				break;
			}	
			case 1368:
			{
				TFansSameCityResp resp_ = new TFansSameCityResp();
				pos += resp_.decode(buf, pos);
				nodemsg.msgBody = resp_;
				break;
			}	
			// contacts info ********************************************************
			case 1371:	
			{
				TImContactsInfoReq msgbody = new TImContactsInfoReq();
				pos += msgbody.decode(buf, pos);
				nodemsg.msgBody = msgbody;
				break;	
			}
			case 1372:
			{
				TImContactsInfoResp msgbody = new TImContactsInfoResp();
				pos += msgbody.decode(buf, pos);
				nodemsg.msgBody = msgbody;
				break;	
			}
			// contacts info del **************************
			case 1373:
			{
				TImContactsInfoDelReq msgbody = new TImContactsInfoDelReq();
				pos += msgbody.decode(buf, pos);
				nodemsg.msgBody = msgbody;
				break;
			}
			case 1374:
			{
				TImContactsInfoDelResp msgbody = new TImContactsInfoDelResp();
				pos += msgbody.decode(buf, pos);
				nodemsg.msgBody = msgbody;
				break;
			}
			// IM contact relation
			case 1375:
			{
				TImContactRelationReq req_ = new TImContactRelationReq();
				pos += req_.decode(buf, pos);
				nodemsg.msgBody = req_;
				break;
			}		
			case 1376:
			{
				TImContactRelationResp resp_ = new TImContactRelationResp();
				pos += resp_.decode(buf, pos);
				nodemsg.msgBody = resp_;
				break;
			}	
			// Ask add contact
			case 1377:
			{
				TImAskAddContactReq req_ = new TImAskAddContactReq();
				pos += req_.decode(buf, pos);
				nodemsg.msgBody = req_;
				break;
			}		
			case 1378:
			{
				TImAskAddContactResp resp_ = new TImAskAddContactResp();
				pos += resp_.decode(buf, pos);
				nodemsg.msgBody = resp_;
				break;
			}	
			// confirm add contact
			case 1379:
			{
				TImConfirmAddContactReq req_ = new TImConfirmAddContactReq();
				pos += req_.decode(buf, pos);
				nodemsg.msgBody = req_;
				break;
			}		
			case 1380:
			{
				TImConfirmAddContactResp resp_ = new TImConfirmAddContactResp();
				pos += resp_.decode(buf, pos);
				nodemsg.msgBody = resp_;
				break;
			}
			// For an unknown code the body is left unread and msgBody is not assigned, so the
			// returned count includes only the header bytes, if any.
			default:
				NodeLogger.instance().error("ERROR in MsgLibImDaoDecoder.decode(): Unknown msgname " + nodemsg.msgName);
				break;
			}
		}

		// Example: starting at pos 40, a 6-byte header and a 50-byte body leave pos at 96, and 56
		// is returned; if neither option is set, 0 is returned.
		return (pos-pos1);
	}
}
