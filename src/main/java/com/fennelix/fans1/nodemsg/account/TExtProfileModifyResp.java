/*
 * Carries the result code that answers a profile-modify request as one 4-byte int, with no option
 * mask.
 */
package com.fennelix.fans1.nodemsg.account;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TExtProfileModifyResp extends TMsgBody {

	public int respCode;

	@Override
	public int getMsgId() {
		return 1524;
	}

	@Override
	public String getMsgName() {
		return TExtProfileModifyResp.class.getSimpleName();
	}

	@Override
	public int size() {
		return 4;
	}

	@Override
	public int encode(byte[] bytes, int offset) {
		int bOffset = offset;

		// size() fixes the body at 4 bytes, and encode and decode each move only this one int.
		offset += CodecUtil.encodeInt(respCode, bytes, offset);

		return offset - bOffset;
	}

	@Override
	public int decode(byte[] bytes, int offset) {
		int bOffset = offset;

		respCode = CodecUtil.decodeNextInt(bytes, offset);
		offset += CodecUtil.currentDecodeSize;

		return offset - bOffset;
	}
}
