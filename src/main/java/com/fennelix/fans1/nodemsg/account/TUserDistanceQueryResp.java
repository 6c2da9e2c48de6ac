/*
 * Response with message id 1536 carrying a response code and a distance as two ints. encode writes
 * them in that order and decode reads them back in the same order.
 */
package com.fennelix.fans1.nodemsg.account;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TUserDistanceQueryResp extends TMsgBody {

	public int respCode;
	public int distance;

	@Override
	public int getMsgId() {

		return 1536;
	}

	@Override
	public String getMsgName() {
		return getClass().getSimpleName();
	}

	@Override
	public int size() {

		// Two 4-byte ints. The value is not derived from the fields, so it must change if a field
		// is added.
		return 8;
	}

	@Override
	public int encode(byte[] output, int pos) {

		int oldPos = pos;
		pos += CodecUtil.encodeInt(respCode, output, pos);
		pos += CodecUtil.encodeInt(distance, output, pos);
		return pos - oldPos;
	}

	@Override
	public int decode(byte[] input, int pos) {

		int oldPos = pos;
		respCode = CodecUtil.decodeNextInt(input, pos);
		pos += CodecUtil.currentDecodeSize;

		distance = CodecUtil.decodeNextInt(input, pos);
		pos += CodecUtil.currentDecodeSize;

		return pos - oldPos;
	}
}
