/*
 * One organization summary, used as a list element inside the list and search replies: orgId as a
 * 4-byte int, then orgName and orgPicUrl as encoded strings. It has no option bits or length of
 * its own, so the enclosing message relies on decode's return value to find where the next element
 * starts.
 */
package com.fennelix.fans1.nodemsg.org;

import org.fenvira.core.msgbus.nodemsgdef.TMsgPara;
import org.fenvira.core.util.CodecUtil;

// 圈子的简单信息
public class TOrgSimpleInfo implements TMsgPara {
	public int orgId;			// 圈子ID
	public String orgName;		// 圈名
	public String orgPicUrl;	// 圈图像
	
	@Override
	public String getMsgName() {
		return this.getClass().getSimpleName();
	}
	
	/**
	 * print outputs nothing.
	 */
	@Override
	public void print() {
	}
	
	@Override
	public int size() {
		// If each string encodes to 8 bytes, the element is 4 + 8 + 8 = 20 bytes.
		int size = 4;
		size = size + CodecUtil.computStringEncodeSize(this.orgName);
		size = size + CodecUtil.computStringEncodeSize(this.orgPicUrl);
		return size;
	}

	@Override
	public int encode(byte[] bytes, int index) {
		int orign = index;
		
		// 定长编码
		index += CodecUtil.encodeInt(this.orgId, 	bytes, index);
		
		// 可变长编码
		index += CodecUtil.encodeString(this.orgName, bytes, index);
		index += CodecUtil.encodeString(this.orgPicUrl, bytes, index);
		
		return index - orign;
	}

	@Override
	public int decode(byte[] bytes, int pos) {
		int orign = pos;
		
		// 定长解码
		this.orgId = CodecUtil.decodeNextInt(bytes, pos);
		pos += CodecUtil.currentDecodeSize;
		
		// 可变长解码
		this.orgName = CodecUtil.decodeNextString(bytes, pos);
		pos += CodecUtil.currentDecodeSize;
		
		this.orgPicUrl = CodecUtil.decodeNextString(bytes, pos);
		pos += CodecUtil.currentDecodeSize;
		
		return pos -orign;
	}
}
