/*
 * Holds a short summary of one chat: ID, target ID, type, name, picture address, last message and
 * update time. It is a nested parameter with no message ID. encode() and decode() use one fixed
 * field order, with chatType third, between targetId and chatName. size() adds the five string
 * lengths and the two 4-byte ints, with the ints counted at the end. That ordering has no effect
 * on the total.
 */
package com.fennelix.fans1.nodemsg.im;

import org.fenvira.core.msgbus.nodemsgdef.TMsgPara;
import org.fenvira.core.util.CodecUtil;

/** 聊天简要信息
 */
public class TChatSimpleInfo implements TMsgPara {

	// 聊天编号
	public String chatId;
	// 聊天目标编号
	public String targetId;
	// 聊天类型
	public int chatType;
	// 聊天名称
	public String chatName;
	// 聊天背景图片地址
	public String chatPicUrl;
	// 聊天最后一条消息内容
	public String chatLastMessage;
	// 聊天最后一条消息更新时间
	public int chatUpdateTime;
	
	@Override
	public String getMsgName() {
		// The class literal fixes the name, even for a subclass.
		return TChatSimpleInfo.class.getSimpleName();
	}

	@Override
	public int size() {
		int size = 0;
		size += CodecUtil.computStringEncodeSize(chatId);
		size += CodecUtil.computStringEncodeSize(targetId);
		size += CodecUtil.computStringEncodeSize(chatName);
		size += CodecUtil.computStringEncodeSize(chatPicUrl);
		size += CodecUtil.computStringEncodeSize(chatLastMessage);
		// This 4 is chatType. It is counted here, although it is encoded third.
		size += 4;
		// This 4 is chatUpdateTime, the last field on the wire.
		size += 4;
		return size;
	}

	@Override
	public int encode(byte[] buffer, int start) {
		int start_ = start;
		start += CodecUtil.encodeString(chatId, buffer, start);
		start += CodecUtil.encodeString(targetId, buffer, start);
		// chatType sits between targetId and chatName on the wire, and decode must read it at the
		// same place.
		start += CodecUtil.encodeInt(chatType, buffer, start);
		start += CodecUtil.encodeString(chatName, buffer, start);
		start += CodecUtil.encodeString(chatPicUrl, buffer, start);
		start += CodecUtil.encodeString(chatLastMessage, buffer, start);
		start += CodecUtil.encodeInt(chatUpdateTime, buffer, start);
		return start - start_;
	}

	@Override
	public int decode(byte[] buffer, int start) {
		int start_ = start;
		chatId = CodecUtil.decodeNextString(buffer, start);
		start += CodecUtil.currentDecodeSize;
		targetId = CodecUtil.decodeNextString(buffer, start);
		start += CodecUtil.currentDecodeSize;
		// Reading chatType here matches its encode position. Moving it would shift every later
		// field.
		chatType = CodecUtil.decodeNextInt(buffer, start);
		start += CodecUtil.currentDecodeSize;
		chatName = CodecUtil.decodeNextString(buffer, start);
		start += CodecUtil.currentDecodeSize;
		chatPicUrl = CodecUtil.decodeNextString(buffer, start);
		start += CodecUtil.currentDecodeSize;
		chatLastMessage = CodecUtil.decodeNextString(buffer, start);
		start += CodecUtil.currentDecodeSize;
		chatUpdateTime = CodecUtil.decodeNextInt(buffer, start);
		start += CodecUtil.currentDecodeSize;
		return start - start_;
	}
	
	/**
	 * This override prints nothing.
	 */
	@Override
	public void print() {
	}
	
}
