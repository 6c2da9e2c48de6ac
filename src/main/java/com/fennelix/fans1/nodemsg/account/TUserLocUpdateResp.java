/*
 * Response with message id 1528 holding a response code and an update period, encoded as two ints
 * in that order for a fixed 8-byte body.
 */
package com.fennelix.fans1.nodemsg.account;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TUserLocUpdateResp extends TMsgBody {
	public int respCode;
	public int updatePeriod;

	@Override
	public int getMsgId() {

		return 1528;
	}

	@Override
	public String getMsgName() {
		return getClass().getSimpleName();
	}

	@Override
	public int size() {

		return 8;
	}

	@Override
	public int encode(byte[] output, int pos) {

		int oldPos = pos;
		// The write order must match decode, which reads respCode first and updatePeriod second;
		// swapping one side would exchange the two values.
		pos += CodecUtil.encodeInt(respCode, output, pos);
		pos += CodecUtil.encodeInt(updatePeriod, output, pos);
		return pos - oldPos;
	}

	@Override
	public int decode(byte[] input, int pos) {

		int oldPos = pos;
		respCode = CodecUtil.decodeNextInt(input, pos);
		pos += CodecUtil.currentDecodeSize;

		updatePeriod = CodecUtil.decodeNextInt(input, pos);
		pos += CodecUtil.currentDecodeSize;

		return pos - oldPos;
	}
}
