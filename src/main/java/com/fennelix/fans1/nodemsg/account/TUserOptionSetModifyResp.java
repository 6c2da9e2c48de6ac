/*
 * Response with message id 1534 whose body is only the response code, one 4-byte int written by
 * encode and read back by decode.
 */
package com.fennelix.fans1.nodemsg.account;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TUserOptionSetModifyResp extends TMsgBody {

	public int respCode;

	/**
	 * The explicit no-argument constructor leaves respCode at 0 until it is assigned or decoded.
	 */
	public TUserOptionSetModifyResp() {
	}

	@Override
	public int getMsgId() {

		return 1534;
	}

	@Override
	public String getMsgName() {
		return TUserOptionSetModifyResp.class.getSimpleName();
	}

	@Override
	public int size() {
		return 4;
	}

	@Override
	public int encode(byte[] output, int pos) {

		int oldPos = pos;
		pos += CodecUtil.encodeInt(respCode, output, pos);

		return pos - oldPos;
	}

	@Override
	public int decode(byte[] input, int pos) {
		int oldPos = pos;

		respCode = CodecUtil.decodeNextInt(input, pos);
		pos += CodecUtil.currentDecodeSize;
		return pos - oldPos;
	}

}
