/*
 * Request 1417 holding orgId and beginAt, written as two 4-byte ints in that order, so size is
 * fixed at 8 and decode reads them back in the same order.
 */
package com.fennelix.fans1.nodemsg.org;

import com.fennelix.fans1.nodemsg.IReqMessage;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TOrgMemberListReq extends TMsgBody implements IReqMessage {
	public int orgId;
	public int beginAt;
	
	@Override
	public int getMsgId() {
		return 1417;
	}
	
	@Override
	public String getMsgName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public int size() {
		int size = 4 + 4;
		return size;
	}

	@Override
	public int encode(byte[] bytes, int index) {
		int orign = index;
		
		// 定长编码
		index += CodecUtil.encodeInt(this.orgId, 	bytes, index);
		index += CodecUtil.encodeInt(this.beginAt,	bytes, index);
		
		return index - orign;
	}

	@Override
	public int decode(byte[] bytes, int pos) {
		int orign = pos;
		
		// 定长解码
		this.orgId = CodecUtil.decodeNextInt(bytes, pos);
		// The offset moves by the size the preceding decode call just stored in
		// CodecUtil.currentDecodeSize.
		pos += CodecUtil.currentDecodeSize;
		
		this.beginAt = CodecUtil.decodeNextInt(bytes, pos);
		pos += CodecUtil.currentDecodeSize;
		
		return pos -orign;
	}

	@Override
	public String toString() {
		return "TOrgListFetchReq [orgId=" + orgId + ", beginAt=" + beginAt + "]";
	}

	/**
	 * No value of orgId or beginAt is rejected, so every request passes this check.
	 */
	@Override
	public boolean checkVar() {
		// 简单检查
		return true;
	}
}
