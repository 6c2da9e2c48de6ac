/*
 * Decodes the small IM transport message family into a TNodeMsg. It reads an optional TImCtrlMsg
 * header, then a transmit or bind request or response chosen by msgName, and returns the number of
 * bytes consumed.
 */
package com.fennelix.fans1.nodemsg;

import com.fennelix.fans1.nodemsg.im.TImBindReq;
import com.fennelix.fans1.nodemsg.im.TImBindResp;
import com.fennelix.fans1.nodemsg.im.TImCtrlMsg;
import com.fennelix.fans1.nodemsg.im.TImTransmitReq;
import com.fennelix.fans1.nodemsg.im.TImTransmitResp;

import org.fenvira.core.basecomponent.NodeMsgLibEncoder;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.CodecUtil;

public class MsgLibImDecoder extends NodeMsgLibEncoder {

	public MsgLibImDecoder() {
		super();
	}
	
	@Override
	public int decode(TNodeMsg nodemsg, byte[] buf, int pos) {
		int pos1 = pos;
		
		// decode control msg header first
		if( CodecUtil.checkOption(nodemsg.optionSet, 1) ){
			// Read only when option 1 is set, and before the body, whose decode starts at the
			// offset left here.
			TImCtrlMsg ff_ctrlmsg = new TImCtrlMsg();
			pos += ff_ctrlmsg.decode(buf, pos);
			nodemsg.ctrlMsgHdr = ff_ctrlmsg;
		}
		
		// decode message body
		if( CodecUtil.checkOption(nodemsg.optionSet, 2) ){
			// Only four codes decode: 1301/1302 and 1307/1308; codes 1303 to 1306 and all others
			// go to default.
			switch( nodemsg.msgName ){
			case 1301:
				{
					TImTransmitReq msgbody = new TImTransmitReq();
					pos += msgbody.decode(buf, pos);
					nodemsg.msgBody = msgbody;
				}
				break;
			case 1302:	
				{
					TImTransmitResp msgbody = new TImTransmitResp();
					pos += msgbody.decode(buf, pos);
					nodemsg.msgBody = msgbody;
				}
				break;
			case 1307:
				{
					TImBindReq msgbody = new TImBindReq();
					pos += msgbody.decode(buf, pos);
					nodemsg.msgBody = msgbody;
				}
				break;
			case 1308:	
				{
					TImBindResp msgbody = new TImBindResp();
					pos += msgbody.decode(buf, pos);
					nodemsg.msgBody = msgbody;
				}
				break;

			default:
				// Writes the unknown code to standard output; no body bytes are consumed, so the
				// returned count covers the header alone.
				System.out.println("ERROR in MsgLibSM.decode(): Unknown msgname " + nodemsg.msgName);
				break;
			}
		}

		return (pos-pos1);
	}
}
