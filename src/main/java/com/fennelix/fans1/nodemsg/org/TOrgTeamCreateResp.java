/*
 * Reply 1410 to the team creation request, carrying only respCode. size, encode and decode all
 * cover that one 4-byte int and report the bytes it occupies.
 */
package com.fennelix.fans1.nodemsg.org;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

// 发起队伍的应答 Id=1410
public class TOrgTeamCreateResp extends TMsgBody {

	public int respCode; // 错误码
	
	@Override
	public int getMsgId() {
		return 1410;
	}
	
	@Override
	public String getMsgName() {
		return this.getClass().getSimpleName();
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
		// The offset steps by the count the shared CodecUtil.currentDecodeSize recorded for the
		// int just read.
		pos = pos + CodecUtil.currentDecodeSize;
		return pos - orign;
	}
}
