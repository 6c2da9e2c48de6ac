/*
 * Holds a user's id, nickname and picture URL as a parameter made only of three strings, coded in
 * that order. size sums the three string sizes so a caller can allocate before encode, and decode
 * walks the same order, stepping by the byte count CodecUtil leaves after each string.
 */
package com.fennelix.fans1.nodemsg.org;

import org.fenvira.core.msgbus.nodemsgdef.TMsgPara;
import org.fenvira.core.util.CodecUtil;

public class TUserSimpleInfo implements TMsgPara {
	public String userID;
	public String nickName;
	public String userPicUrl;

	@Override
	public String getMsgName() {
		return getClass().getSimpleName();
	}

	@Override
	public int size() {
		int size = 0;
		size += CodecUtil.computStringEncodeSize(this.userID);
		size += CodecUtil.computStringEncodeSize(this.nickName);
		size += CodecUtil.computStringEncodeSize(this.userPicUrl);
		return size;
	}

	@Override
	public int encode(byte[] dest, int beginAt) {
		int i = beginAt;
		i += CodecUtil.encodeString(this.userID, dest, i);
		i += CodecUtil.encodeString(this.nickName, dest, i);
		i += CodecUtil.encodeString(this.userPicUrl, dest, i);
		return i - beginAt;
	}

	@Override
	public int decode(byte[] src, int beginAt) {
		int i = beginAt;
		this.userID = CodecUtil.decodeNextString(src, i);
		i += CodecUtil.currentDecodeSize;
		this.nickName = CodecUtil.decodeNextString(src, i);
		i += CodecUtil.currentDecodeSize;
		this.userPicUrl = CodecUtil.decodeNextString(src, i);
		i += CodecUtil.currentDecodeSize;
		// The difference is the total consumed, so an enclosing message can keep decoding right
		// after this block.
		return i - beginAt;
	}

	@Override
	public void print() {

	}

}
