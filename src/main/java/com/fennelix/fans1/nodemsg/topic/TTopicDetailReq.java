/*
 * Request body with message id 1605 asking for one topic by user id and topic id, with an optional
 * start marker beginAt. The wire form opens with optionSet, and beginAt is written and read only
 * when bit 0x01 of optionSet is set. setBeginAt is what sets that bit.
 */
package com.fennelix.fans1.nodemsg.topic;

import com.fennelix.fans1.nodemsg.IReqMessage;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

/**
 * 主题详细请求消息描述体
 */
public class TTopicDetailReq extends TMsgBody implements IReqMessage {
	/** 用户ID */
	public String userId;
	/** 主题ID */
	public String topicId;

	/**消息开始标识*/
	public int beginAt;
	/**消息开始标识标志*/
	public final static int beginAt_flag = 0x01;
	
	public TTopicDetailReq() {
	}
	/**获取消息开始标识*/
	public int getBeginAt() {
		return beginAt;
	}
	/**设置消息开始标识*/
	public void setBeginAt(int beginAt) {
		// Assigning the public field directly does not set the flag, which leaves the value off
		// the wire; this setter sets both.
		this.beginAt = beginAt;
		// The OR keeps any other bits already in optionSet.
		optionSet |= beginAt_flag;
	}
	@Override
	public int getMsgId() {
		return 1605;
	}
	
	@Override
	public int size() {
		// Starts at 4 for optionSet; for example, with the flag set the total is 4 plus the two
		// string sizes plus 4 for beginAt.
		int size = 4;
		size += CodecUtil.computStringEncodeSize(userId);
		size += CodecUtil.computStringEncodeSize(topicId);
		if(CodecUtil.checkOption(optionSet,beginAt_flag)){
			size += 4;
		}
		return size;
	}

	@Override
	public int encode(byte[] dest, int beginAt) {
		int i = beginAt;
		i += CodecUtil.encodeInt(optionSet, dest, i);
		i += CodecUtil.encodeString(userId, dest, i);
		i += CodecUtil.encodeString(topicId, dest, i);
		if(CodecUtil.checkOption(optionSet,beginAt_flag)){
			// this.beginAt is needed because the parameter named beginAt, the buffer offset, hides
			// the field.
			i += CodecUtil.encodeInt(this.beginAt, dest, i);
		}
		// beginAt here is the offset parameter, so this is the byte count written.
		return i - beginAt;
	}

	@Override
	public int decode(byte[] src, int beginAt) {
		int i = beginAt;
		optionSet = CodecUtil.decodeNextInt(src, i);
		i += 4;
		this.userId = CodecUtil.decodeNextString(src, i);
		i += CodecUtil.currentDecodeSize;
		this.topicId = CodecUtil.decodeNextString(src, i);
		i += CodecUtil.currentDecodeSize;
		if(CodecUtil.checkOption(optionSet,beginAt_flag)){
			this.beginAt = CodecUtil.decodeNextInt(src, i);
			i += CodecUtil.currentDecodeSize;
		}
		// As in encode, beginAt is the offset parameter, so this is the byte count consumed.
		return i - beginAt;
	}
	
	@Override
	public boolean checkVar() {
		// Any field values are accepted, including null ids.
		return true;
	}

	@Override
	public String toString() {
		// beginAt is printed even when the flag is clear and the value would not be sent.
		return "TTopicDetailReq{"+
				"userId='"+userId+"'"+
				", topicId='"+topicId+"'"+
				", beginAt="+beginAt+"}";
	}
}
