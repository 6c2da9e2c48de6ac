/*
 * Holds one chat-history record: four strings (sender ID, nickname, avatar address and content)
 * followed by a 4-byte chat time. It is a nested parameter with no message ID, and the list in
 * TChatHistoryResp is built from these records. Each method handles the fields in the same order,
 * and decode() returns the bytes it consumed so the caller can step to the next record.
 */
package com.fennelix.fans1.nodemsg.im;

import org.fenvira.core.msgbus.nodemsgdef.TMsgPara;
import org.fenvira.core.util.CodecUtil;

/** 聊天记录
 */
public class TChatHistoryInfo implements TMsgPara {

	// 聊天发送人用户ID
	public String userId;
	// 聊天发送人昵称
	public String nickName;
	// 聊天发送人头像图片地址
	public String userPicUrl;
	// 聊天内容
	public String chatContent;
	// 聊天时间
	public int chatTime;
	
	@Override
	public String getMsgName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public int size() {
		int size = 0;
		size += CodecUtil.computStringEncodeSize(userId);
		size += CodecUtil.computStringEncodeSize(nickName);
		size += CodecUtil.computStringEncodeSize(userPicUrl);
		size += CodecUtil.computStringEncodeSize(chatContent);
		// chatTime is the only int, so it adds a fixed 4 bytes to the four string lengths.
		size += 4;
		return size;
	}

	@Override
	public int encode(byte[] buffer, int start) {
		int start_ = start;
		start += CodecUtil.encodeString(userId, buffer, start);
		start += CodecUtil.encodeString(nickName, buffer, start);
		start += CodecUtil.encodeString(userPicUrl, buffer, start);
		start += CodecUtil.encodeString(chatContent, buffer, start);
		// chatTime is written last, and decode() reads it last as well.
		start += CodecUtil.encodeInt(chatTime, buffer, start);

		return start - start_;
	}

	@Override
	public int decode(byte[] buffer, int start) {
		int start_ = start;
		userId = CodecUtil.decodeNextString(buffer, start);
		start += CodecUtil.currentDecodeSize;
		nickName = CodecUtil.decodeNextString(buffer, start);
		start += CodecUtil.currentDecodeSize;
		userPicUrl = CodecUtil.decodeNextString(buffer, start);
		start += CodecUtil.currentDecodeSize;
		chatContent = CodecUtil.decodeNextString(buffer, start);
		start += CodecUtil.currentDecodeSize;
		chatTime = CodecUtil.decodeNextInt(buffer, start);
		start += CodecUtil.currentDecodeSize;
		// The returned count is how far the enclosing list decoder advances to reach the next
		// record.
		return start - start_;
	}
	
	/**
	 * This override prints nothing.
	 */
	@Override
	public void print() {
	}
	
}
