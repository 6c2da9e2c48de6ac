/*
 * Carries a request for a group's profile, encoded as two strings: the user ID, then the group ID.
 * size() adds the encoded lengths of both strings. encode() and decode() use the same order and
 * return the bytes they wrote or read.
 */
package com.fennelix.fans1.nodemsg.im;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

/** 获取群组档案信息
 */
public class TChatGroupProfileReq extends TMsgBody implements IReqMessage {
	
	// 用户ID
	public String userId;
	// IM群组ID
	public String groupId;

	@Override
	public int size() {
		int size = 0;
		size += CodecUtil.computStringEncodeSize(userId);
		size += CodecUtil.computStringEncodeSize(groupId);
		return size;
	}

	@Override
	public int encode(byte[] buffer, int start) {
		int start_ = start;
		start += CodecUtil.encodeString(userId, buffer, start);
		start += CodecUtil.encodeString(groupId, buffer, start);

		return start - start_;
	}

	@Override
	public int decode(byte[] buffer, int start) {
		int start_ = start;
		userId = CodecUtil.decodeNextString(buffer, start);
		start += CodecUtil.currentDecodeSize;
		groupId = CodecUtil.decodeNextString(buffer, start);
		// This advance must follow the groupId read directly, because currentDecodeSize is reset
		// by every decode call.
		start += CodecUtil.currentDecodeSize;

		return start - start_;
	}

	@Override
	public boolean checkVar() {
		// Only userId is checked, so a blank groupId still passes.
		return StringUtils.isNotNullAndNotBlank(userId);
	}

	@Override
	public int getMsgId() { 
		return 1341; 
	}
	
}
