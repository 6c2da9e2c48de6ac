/*
 * Response to the portrait update carrying one int response code. size reports BYTE_SIZEOF_INT,
 * and encode and decode return the number of bytes moved past the offset they are given.
 */
package com.fennelix.fans1.nodemsg.account;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TPortraitUpdateResp extends TMsgBody {
	
	/**
	 * 应答码
	 */
	public int respCode;
	
	@Override
	public int getMsgId() {
		return 1526;
	}

	@Override
	public String getMsgName() {
		return TPortraitUpdateResp.class.getSimpleName();
	}

	@Override
	public int size() {
		int size = 0;
		size += CodecUtil.BYTE_SIZEOF_INT;
		return size;
	}

	@Override
	public int encode(byte[] buf, int offset) {
		int idx = offset;
		idx += CodecUtil.encodeInt(respCode, buf, idx);
		return idx - offset;
	}

	@Override
	public int decode(byte[] buf, int offset) {
		int idx = offset;
		// Decoding advances by currentDecodeSize rather than by a fixed int width.
		respCode = CodecUtil.decodeNextInt(buf, idx);
		idx += CodecUtil.currentDecodeSize;
		return idx - offset;
	}

}
