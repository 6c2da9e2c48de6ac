/*
 * Carries a request for chat history. It is encoded as an optionSet int, the user ID, the chat ID
 * and reqType, then beginAt only when that option bit is set. optionSet is written and read first
 * because it decides whether the optional tail is present. size(), encode() and decode() all test
 * the same bit, so the three must stay in step when a field is added.
 */
package com.fennelix.fans1.nodemsg.im;

import com.fennelix.fans1.nodemsg.IReqMessage;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

/** 聊天记录请求
 */
public class TChatHistoryReq extends TMsgBody implements IReqMessage {

	/**
	 * This bit in optionSet marks that beginAt is present on the wire.
	 */
	public static final int beginAt_flag = 0x02;	// 增量同步起始时间

	// 用户ID
	public String userId;
	// 聊天ID
	public String chatId;
	// 请求类型：0 普通聊天   1:咖场聊天记录   2:活动聊天记录
	public int reqType;
	
	// 增量同步起始时间，可缺省
	public int beginAt;
	
	public int getBeginAt() {
		return beginAt;
	}

	public void setBeginAt(int beginAt) {
		this.beginAt = beginAt;
		// Setting beginAt also turns on its flag. If the field is assigned directly, the flag
		// stays off and the value is not sized, sent or decoded.
		optionSet |= beginAt_flag;
	}

	@Override
	public int decode(byte[] buffer, int start) {
		int start_ = start;
		optionSet = CodecUtil.decodeNextInt(buffer, start);
		// Here start moves by a fixed 4 bytes for the optionSet int, not by currentDecodeSize.
		start += 4;
		userId = CodecUtil.decodeNextString(buffer, start);
		start += CodecUtil.currentDecodeSize;
		chatId = CodecUtil.decodeNextString(buffer, start);
		start += CodecUtil.currentDecodeSize;
		reqType = CodecUtil.decodeNextInt(buffer, start);
		start += CodecUtil.currentDecodeSize;

		if (CodecUtil.checkOption(optionSet, beginAt_flag)) {
			beginAt = CodecUtil.decodeNextInt(buffer, start);
			start += CodecUtil.currentDecodeSize;
		}

		return start - start_;
	}
	
	@Override
	public int encode(byte[] buffer, int start) {
		int start_ = start;
		start += CodecUtil.encodeInt(optionSet, buffer, start);
		start += CodecUtil.encodeString(userId, buffer, start);
		start += CodecUtil.encodeString(chatId, buffer, start);
		start += CodecUtil.encodeInt(reqType, buffer, start);

		if (CodecUtil.checkOption(optionSet, beginAt_flag)) {
			start += CodecUtil.encodeInt(beginAt, buffer, start);
		}
		
		return start - start_;
	}
	
	@Override
	public int size() {
		// The 8 covers the two fixed ints, optionSet and reqType. With beginAt set, the fixed part
		// becomes 12, plus the two strings.
		int size = 8;
		size += CodecUtil.computStringEncodeSize(userId);
		size += CodecUtil.computStringEncodeSize(chatId);
	
		if (CodecUtil.checkOption(optionSet, beginAt_flag)) {
			size += 4;
		}
		
		return size;
	}

	@Override
	public boolean checkVar() {
		// No field is validated, so empty or blank IDs pass.
		return true;
	}

	@Override
	public int getMsgId() { 
		return 1323; 
	}
	
}
