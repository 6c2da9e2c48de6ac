/*
 * Reply 1416 to the quit request, carrying only respCode as a single 4-byte int, so size is 4 and
 * encode and decode move over that one field.
 */
package com.fennelix.fans1.nodemsg.org;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TOrgQuitResp extends TMsgBody {
	public int respCode;

	@Override
	public int getMsgId() {
		return 1416;
	}
	
	@Override
	public String getMsgName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public int size() {
		int size = 0;
		size = size + 4;
		return size;
	}

	@Override
	public int encode(byte[] bytes, int pos) {
		int orign = pos;
		// 定长编码
		pos = pos + CodecUtil.encodeInt(this.respCode, 	bytes, pos);
		return pos - orign;
	}

	@Override
	public int decode(byte[] bytes, int pos) {
		int orign = pos;
		this.respCode = CodecUtil.decodeNextInt(bytes, pos);
		// The step comes from the shared currentDecodeSize set by the preceding decodeNextInt, so
		// no other decode may run between these two lines.
		pos += CodecUtil.currentDecodeSize;
		return pos -orign;
	}
}
