/*
 * Request with message id 1531 whose body is a single encoded userId string; size, encode and
 * decode all cover only that string.
 */
package com.fennelix.fans1.nodemsg.account;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TUserOptionSetQueryReq extends TMsgBody implements IReqMessage {

	public String userId;

	@Override
	public int getMsgId() {

		return 1531;
	}

	@Override
	public String getMsgName() {

		return TUserOptionSetQueryReq.class.getSimpleName();
	}

	@Override
	public int size() {
		return CodecUtil.computStringEncodeSize(userId);
	}

	@Override
	public int encode(byte[] output, int pos) {

		int oldPos = pos;

		pos = pos + CodecUtil.encodeString(userId, output, pos);

		return pos - oldPos;
	}

	@Override
	public int decode(byte[] input, int pos) {
		int oldPos = pos;

		userId = CodecUtil.decodeNextString(input, pos);
		// The string's length varies, so the advance comes from CodecUtil.currentDecodeSize, set
		// by the decode call just before.
		pos += CodecUtil.currentDecodeSize;

		return pos - oldPos;
	}

	@Override
	public boolean checkVar() {
		// Rejects a null or blank userId.
		return StringUtils.isNotNullAndNotBlank(userId);
	}

}
