/*
 * Request holding two strings, userId then userPicUrl, with no fixed-width fields. size sums the
 * encoded width of each string, encode writes them back to back, and decode reads them in the same
 * order.
 */
package com.fennelix.fans1.nodemsg.org;

import com.fennelix.fans1.nodemsg.IReqMessage;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TOrgPortraitUpdateReq extends TMsgBody implements IReqMessage {
	public String userId;
	public String userPicUrl;
	
	@Override
	public int getMsgId() {
		return 1;
	}
	
	@Override
	public String getMsgName() {
		return this.getClass().getSimpleName();
	}
	
	/**
	 * print is overridden with an empty body, so it outputs nothing.
	 */
	@Override
	public void print() {
	}
	
	/**
	 * checkVar accepts any content, including null strings.
	 */
	@Override
	public boolean checkVar() {
		return true;
	}
	
	@Override
	public int size() {
		int size = CodecUtil.computStringEncodeSize(this.userId);
		size = size + CodecUtil.computStringEncodeSize(this.userPicUrl);
		return size;
	}

	@Override
	public int encode(byte[] bytes, int index) {
		int orign = index;
		
		// 可变长编码
		index += CodecUtil.encodeString(this.userId, bytes, index);
		index += CodecUtil.encodeString(this.userPicUrl, bytes, index);
		
		return index - orign;
	}

	@Override
	public int decode(byte[] bytes, int pos) {
		int orign = pos;
		
		// 可变长解码
		this.userId = CodecUtil.decodeNextString(bytes, pos);
		pos += CodecUtil.currentDecodeSize;
		
		this.userPicUrl = CodecUtil.decodeNextString(bytes, pos);
		pos += CodecUtil.currentDecodeSize;
		
		return pos -orign;
	}
}
