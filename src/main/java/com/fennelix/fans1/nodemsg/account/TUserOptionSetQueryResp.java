/*
 * Response with message id 1532 carrying a response code and isGlobalNoticeSet as two ints,
 * written and read in that order.
 */
package com.fennelix.fans1.nodemsg.account;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TUserOptionSetQueryResp extends TMsgBody {

	public int respCode;
	public int isGlobalNoticeSet;

	@Override
	public int getMsgId() {

		return 1532;
	}

	@Override
	public String getMsgName() {
		return getClass().getSimpleName();
	}

	@Override
	public int size() {
		// Two 4-byte ints, so the body is 8 bytes whatever the values.
		return 8;
	}

	@Override
	public int encode(byte[] output, int pos) {

		int oldPos = pos;
		pos += CodecUtil.encodeInt(respCode, output, pos);
		pos += CodecUtil.encodeInt(isGlobalNoticeSet, output, pos);

		return pos - oldPos;
	}

	@Override
	public int decode(byte[] input, int pos) {
		int oldPos = pos;

		// Reading respCode before isGlobalNoticeSet mirrors encode; a change on either side alone
		// would swap the two values.
		respCode = CodecUtil.decodeNextInt(input, pos);
		pos += CodecUtil.currentDecodeSize;

		isGlobalNoticeSet = CodecUtil.decodeNextInt(input, pos);
		pos += CodecUtil.currentDecodeSize;
		return pos - oldPos;
	}

}
