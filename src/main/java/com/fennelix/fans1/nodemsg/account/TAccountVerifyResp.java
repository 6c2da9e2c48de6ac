/*
 * Verify response carrying only respCode as a 4-byte int.
 */
package com.fennelix.fans1.nodemsg.account;

import com.fennelix.fans1.nodemsg.MsgNameDef;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TAccountVerifyResp extends TMsgBody {

	public int respCode;
	//0用户不存在
	//1用户存在
	
	@Override
	public int getMsgId() {
		return MsgNameDef.MSG_ACCOUNT_VERIFY_RESP;
	}

	@Override
	public String getMsgName() {
		return TAccountVerifyResp.class.getSimpleName();
	}

	@Override
	public int size() {
		// Unlike the login and register responses, no optionSet is encoded, so the body is always
		// 4 bytes and a received optionSet is never filled from the wire.
		int size = 4; //int respCode
		return size;
	}

	@Override
	public int encode(byte[] bs, int offset) {
		int temp = offset;
		//int respCode
		temp += CodecUtil.encodeInt(respCode, bs, temp);
		return temp - offset;
	}

	@Override
	public int decode(byte[] data, int offset) {
		int temp = offset;
		//int respCode
		respCode = CodecUtil.decodeNextInt(data, temp);
		temp += CodecUtil.currentDecodeSize;
		return temp - offset;
	}

}
