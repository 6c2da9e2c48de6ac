/*
 * Carries the result code that answers a password-reset request as one 4-byte int, with no option
 * mask. size, encode and decode handle only respCode.
 */
package com.fennelix.fans1.nodemsg.account;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TPasswdResetResp extends TMsgBody {
	public int respCode;

	@Override
	public int getMsgId() {
		// This id follows the id of TPasswdResetReq by one.
		return 1510;
	}

	@Override
	public String getMsgName() {
		return TPasswdResetResp.class.getSimpleName();
	}

	@Override
	public int size() {
		return 4;
	}

	@Override
	public int encode(byte[] bytes, int offset) {
		int bOffset = offset;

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
