/*
 * Carries the reply to message 1343 as one int result code, where 0 means success. Its size is
 * always 4 bytes.
 */
package com.fennelix.fans1.nodemsg.im;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

/** 设置群组信息
 */
public class TChatGroupProfileSetResp extends TMsgBody {
	// 应答码。0成功  其他失败
	public int respCode;

	@Override
	public int getMsgId() {
		return 1344;
	}

	@Override
	public String getMsgName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public int size() {
		// The value is constant because the only field is the 4-byte respCode.
		return 4;
	}

	@Override
	public int encode(byte[] buffer, int start) {
		int start_ = start;
		start += CodecUtil.encodeInt(respCode, buffer, start);
		
		return start - start_;
	}

	@Override
	public int decode(byte[] buffer, int start) {
		int start_ = start;
		respCode = CodecUtil.decodeNextInt(buffer, start);
		start += CodecUtil.currentDecodeSize;
		return start - start_;
	}
}
