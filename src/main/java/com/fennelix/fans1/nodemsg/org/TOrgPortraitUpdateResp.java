/*
 * Reply carrying only respCode as one 4-byte int; encode and decode return the bytes they move so
 * a caller can step past the body.
 */
package com.fennelix.fans1.nodemsg.org;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TOrgPortraitUpdateResp extends TMsgBody {
	public int respCode;	// 错误码


	@Override
	public int getMsgId() {
		return 2;
	}

	@Override
	public String getMsgName() {
		// The class literal is named directly, so a subclass would still report this name, unlike
		// the getClass() form used by the sibling messages.
		return TOrgPortraitUpdateResp.class.getSimpleName();
	}

	@Override
	public int size() {
		int size = 0;
		size = size + 4 ;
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
		pos = pos + CodecUtil.currentDecodeSize;
		return pos - orign;
	}
}
