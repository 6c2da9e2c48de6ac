/*
 * Carries a request that joins a user to a group tied to an activity, holding the user ID and the
 * activity ID as two encoded strings. size() gives the byte count that encode() will write, so the
 * caller can size the buffer first. decode() reads the two strings back in the same order and
 * returns the bytes consumed.
 */
package com.fennelix.fans1.nodemsg.im;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

/** 自动加入群组（活动关联）
 */
public class TActivityGroupAutoJoinReq extends TMsgBody implements IReqMessage {
	
	// 用户ID
	public String userId;
	// 活动ID
	public String activityId;

	@Override
	public int size() {
		int size = CodecUtil.computStringEncodeSize(userId);
		size += CodecUtil.computStringEncodeSize(activityId);
		return size;
	}

	@Override
	public int encode(byte[] buffer, int start) {
		int start_ = start;
		start += CodecUtil.encodeString(userId, buffer, start);
		start += CodecUtil.encodeString(activityId, buffer, start);
		return start - start_;
	}

	@Override
	public int decode(byte[] buffer, int start) {
		int start_ = start;
		userId = CodecUtil.decodeNextString(buffer, start);
		// currentDecodeSize holds the length of the string just read, so it must be added before
		// the next decode call replaces it.
		start += CodecUtil.currentDecodeSize;
		activityId = CodecUtil.decodeNextString(buffer, start);
		start += CodecUtil.currentDecodeSize;
		return start - start_;
	}

	@Override
	public boolean checkVar() {
		// Both IDs must be non-blank for the request to pass.
		return StringUtils.isNotNullAndNotBlank(userId, activityId);
	}

	@Override
	public int getMsgId() { 
		return 1351; 
	}
	
}
