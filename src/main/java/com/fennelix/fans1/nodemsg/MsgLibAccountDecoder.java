/*
 * Decodes the account part of a node message from a byte buffer, starting at pos. It reads an
 * optional TAccountCtrlMsg header, then, if the body option is set, picks a body class by
 * nodemsg.msgName and lets that object decode itself from the current offset. The names run from
 * 1501 to 1536, with a request class on each odd number and its response on the following even
 * one. Each decode returns the bytes it consumed, which advances curPos, so the body starts right
 * after the header. The method returns the total bytes consumed, or 0 when neither option is set.
 */
package com.fennelix.fans1.nodemsg;

import com.fennelix.fans1.nodemsg.account.TAccountCtrlMsg;
import com.fennelix.fans1.nodemsg.account.TAccountLoginReq;
import com.fennelix.fans1.nodemsg.account.TAccountLoginResp;
import com.fennelix.fans1.nodemsg.account.TAccountRegisterReq;
import com.fennelix.fans1.nodemsg.account.TAccountRegisterResp;
import com.fennelix.fans1.nodemsg.account.TAccountVerifyReq;
import com.fennelix.fans1.nodemsg.account.TAccountVerifyResp;
import com.fennelix.fans1.nodemsg.account.TExtProfileModifyReq;
import com.fennelix.fans1.nodemsg.account.TExtProfileModifyResp;
import com.fennelix.fans1.nodemsg.account.TExtProfileReq;
import com.fennelix.fans1.nodemsg.account.TExtProfileResp;
import com.fennelix.fans1.nodemsg.account.TLoginByThirdPartyReq;
import com.fennelix.fans1.nodemsg.account.TLoginByThirdPartyResp;
import com.fennelix.fans1.nodemsg.account.TPasswdModifyReq;
import com.fennelix.fans1.nodemsg.account.TPasswdModifyResp;
import com.fennelix.fans1.nodemsg.account.TPasswdResetReq;
import com.fennelix.fans1.nodemsg.account.TPasswdResetResp;
import com.fennelix.fans1.nodemsg.account.TPortraitUpdateReq;
import com.fennelix.fans1.nodemsg.account.TPortraitUpdateResp;
import com.fennelix.fans1.nodemsg.account.TProfileModifyReq;
import com.fennelix.fans1.nodemsg.account.TProfileModifyResp;
import com.fennelix.fans1.nodemsg.account.TProfileReq;
import com.fennelix.fans1.nodemsg.account.TProfileResp;
import com.fennelix.fans1.nodemsg.account.TRegisterByThirdPartyReq;
import com.fennelix.fans1.nodemsg.account.TRegisterByThirdPartyResp;
import com.fennelix.fans1.nodemsg.account.TSimpleStatisticsReq;
import com.fennelix.fans1.nodemsg.account.TSimpleStatisticsResp;
import com.fennelix.fans1.nodemsg.account.TThirdPartyCheckReq;
import com.fennelix.fans1.nodemsg.account.TThirdPartyCheckResp;
import com.fennelix.fans1.nodemsg.account.TUserDistanceQueryReq;
import com.fennelix.fans1.nodemsg.account.TUserDistanceQueryResp;
import com.fennelix.fans1.nodemsg.account.TUserLocUpdateReq;
import com.fennelix.fans1.nodemsg.account.TUserLocUpdateResp;
import com.fennelix.fans1.nodemsg.account.TUserOptionSetModifyReq;
import com.fennelix.fans1.nodemsg.account.TUserOptionSetModifyResp;
import com.fennelix.fans1.nodemsg.account.TUserOptionSetQueryReq;
import com.fennelix.fans1.nodemsg.account.TUserOptionSetQueryResp;

import org.fenvira.core.basecomponent.NodeMsgLibEncoder;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.CodecUtil;
import org.fenvira.core.util.NodeLogger;

public class MsgLibAccountDecoder extends NodeMsgLibEncoder
{
	/**
	 * Fills nodemsg.ctrlMsgHdr and nodemsg.msgBody in place and returns a length, not an end
	 * offset; the caller adds that length to its own position. Example: a 12-byte header and a
	 * 30-byte body starting at pos 8 leave curPos at 50, and the method returns 42.
	 */
	@Override
	public int decode(TNodeMsg nodemsg, byte[] buf, int pos)
	{
		// curPos is the running read offset; pos is kept unchanged so the consumed length can be
		// computed at the end.
		int curPos = pos;
		// option 1: control message header present
		if(CodecUtil.checkOption(nodemsg.optionSet, 1))
		{
			// The header decodes itself from curPos and reports its length, so this step must run
			// before the body for the body offset to be right.
			TAccountCtrlMsg msgHdr = new TAccountCtrlMsg();
			curPos += msgHdr.decode(buf, curPos);
			nodemsg.ctrlMsgHdr = msgHdr;
		}
		
		// option 2: message body present
		if(CodecUtil.checkOption(nodemsg.optionSet, 2))
		{
			// Every case has the same shape: build a fresh body object of the matching type,
			// decode it at curPos, advance by its length and store it. Adding a message means
			// adding one such case with its class and import.
			switch(nodemsg.msgName)
			{
			// Cases come in pairs: an odd msgName decodes a ...Req class and the next even one
			// decodes the matching ...Resp class.
			case 1501:
			{
				TAccountLoginReq msgBody = new TAccountLoginReq();
				// The returned length moves curPos past this body, so the final result covers
				// header plus body.
				curPos += msgBody.decode(buf, curPos);
				// Stored under the generic body field, so readers must check msgName or the
				// runtime type before casting.
				nodemsg.msgBody = msgBody;
				break;
			}
			case 1502:
			{
				TAccountLoginResp msgBody = new TAccountLoginResp();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}
			case 1503:
			{
				TAccountRegisterReq msgBody = new TAccountRegisterReq();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}
			case 1504:
			{
				TAccountRegisterResp msgBody = new TAccountRegisterResp();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}
			case 1505:
			{
				TAccountVerifyReq msgBody = new TAccountVerifyReq();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}
			case 1506:
			{
				TAccountVerifyResp msgBody = new TAccountVerifyResp();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}
			case 1507:
			{
				TPasswdModifyReq msgBody = new TPasswdModifyReq();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}
			case 1508:
			{
				TPasswdModifyResp msgBody = new TPasswdModifyResp();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}
			case 1509:
			{
				TPasswdResetReq msgBody = new TPasswdResetReq();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}
			case 1510:
			{
				TPasswdResetResp msgBody = new TPasswdResetResp();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}
			case 1511:
			{
				TProfileModifyReq msgBody = new TProfileModifyReq();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}
			case 1512:
			{
				TProfileModifyResp msgBody = new TProfileModifyResp();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}
			case 1513:
			{
				TProfileReq msgBody = new TProfileReq();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}
			case 1514:
			{
				TProfileResp msgBody = new TProfileResp();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}
			case 1515:
			{
				TSimpleStatisticsReq msgBody = new TSimpleStatisticsReq();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}
			case 1516:
			{
				TSimpleStatisticsResp msgBody = new TSimpleStatisticsResp();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}
			case 1517:    //第三方登录
			{
				TLoginByThirdPartyReq msgBody = new TLoginByThirdPartyReq();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}
			case 1518:
			{
				TLoginByThirdPartyResp msgBody = new TLoginByThirdPartyResp();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}
			case 1519:
			{
				TRegisterByThirdPartyReq msgBody = new TRegisterByThirdPartyReq();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}
			case 1520:
			{
				TRegisterByThirdPartyResp msgBody = new TRegisterByThirdPartyResp();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}
			case 1521:
			{
				TExtProfileReq msgBody = new TExtProfileReq();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}
			case 1522:
			{
				TExtProfileResp msgBody = new TExtProfileResp();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}
			case 1523:
			{
				TExtProfileModifyReq msgBody = new TExtProfileModifyReq();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}
			case 1524:
			{
				TExtProfileModifyResp msgBody = new TExtProfileModifyResp();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}
			case 1525:
			{
				TPortraitUpdateReq msgBody = new TPortraitUpdateReq();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}
			case 1526:
			{
				TPortraitUpdateResp msgBody = new TPortraitUpdateResp();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}
			
			case 1527:
			{
				TUserLocUpdateReq msgBody = new TUserLocUpdateReq();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}
			
			case 1528:
			{
				TUserLocUpdateResp msgBody = new TUserLocUpdateResp();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}
			case 1529:
			{
				TThirdPartyCheckReq msgBody = new TThirdPartyCheckReq();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}
			
			case 1530:
			{
				TThirdPartyCheckResp msgBody = new TThirdPartyCheckResp();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}
			case 1531:
			{
				TUserOptionSetQueryReq msgBody = new TUserOptionSetQueryReq();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}				
			case 1532:
			{
				TUserOptionSetQueryResp msgBody = new TUserOptionSetQueryResp();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}
			case 1533:
			{
				TUserOptionSetModifyReq msgBody = new TUserOptionSetModifyReq();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}				
			case 1534:
			{
				TUserOptionSetModifyResp msgBody = new TUserOptionSetModifyResp();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}
			case 1535:
			{
				TUserDistanceQueryReq msgBody = new TUserDistanceQueryReq();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}				
			case 1536:
			{
				TUserDistanceQueryResp msgBody = new TUserDistanceQueryResp();
				curPos += msgBody.decode(buf, curPos);
				nodemsg.msgBody = msgBody;
				break;
			}	
			// An unknown msgName assigns no body and does not advance curPos, so any body bytes
			// are left unread and the returned length covers only the header.
			default:
			{
				// The log entry is the only signal. decode still returns normally, so the caller
				// cannot tell from the return value alone that the body was skipped.
				NodeLogger.instance().error("ERROR in MsgLibAccoutDecoder.decode(): Unknown msgname " + nodemsg.msgName);
				
				break;
			}
			}
		}
		
		// With only the header option set, this equals the header's length; with neither option
		// set, it is 0.
		return (curPos-pos);
	}
}
