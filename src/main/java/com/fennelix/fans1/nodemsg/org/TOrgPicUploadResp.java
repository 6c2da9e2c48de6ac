/*
 * Reply 1412 to the picture upload request. It holds only respCode, written and read as one 4-byte
 * int, so size is always 4.
 */
package com.fennelix.fans1.nodemsg.org;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

//圈子图片上传应答 Id = 1412
public class TOrgPicUploadResp extends TMsgBody {
	public int respCode;
	
	@Override
	public int getMsgId() {
		return 1412;
	}
	
	@Override
	public String getMsgName() {
		return this.getClass().getSimpleName();
	}
	
	@Override
	public int size() {
		int size = 4;
		return size;
	}

	@Override
	public int encode(byte[] bytes, int index) {
		int orign = index;
		
		// 定长编码
		index += CodecUtil.encodeInt(this.respCode, 	bytes, index);
		
		return index - orign;
	}

	@Override
	public int decode(byte[] bytes, int pos) {
		int orign = pos;
		
		// 定长解码
		this.respCode = CodecUtil.decodeNextInt(bytes, pos);
		// The decode returns the bytes consumed, which callers use to step past this body.
		pos += CodecUtil.currentDecodeSize;
		
		return pos -orign;
	}
}
