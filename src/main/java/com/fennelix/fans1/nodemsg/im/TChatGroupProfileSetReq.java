/*
 * Carries a request that sets a user's notice preference for a group. It is encoded as the user ID
 * string, the group ID string, then a 4-byte isNoticeSet. All three codec methods follow that
 * field order.
 */
package com.fennelix.fans1.nodemsg.im;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

/** 设置群组信息
 */
public class TChatGroupProfileSetReq extends TMsgBody implements IReqMessage {
	
	// 用户ID
	public String userId;
	// 群组ID
	public String groupId;
	// 是否接收公告信息通知:0不接受（默认）  1接受
	public int isNoticeSet;

	@Override
	public int size() {
		int size = 0;
		size += CodecUtil.computStringEncodeSize(userId);
		size += CodecUtil.computStringEncodeSize(groupId);
		// The 4 bytes here are for isNoticeSet, which comes after both strings on the wire.
		size += 4;
		return size;
	}

	@Override
	public int encode(byte[] buffer, int start) {
		int start_ = start;
		start += CodecUtil.encodeString(userId, buffer, start);
		start += CodecUtil.encodeString(groupId, buffer, start);
		// isNoticeSet is sent as a full int, and values other than 0 and 1 are not rejected here.
		start += CodecUtil.encodeInt(isNoticeSet, buffer, start);

		return start - start_;
	}

	@Override
	public int decode(byte[] buffer, int start) {
		int start_ = start;
		userId = CodecUtil.decodeNextString(buffer, start);
		start += CodecUtil.currentDecodeSize;
		groupId = CodecUtil.decodeNextString(buffer, start);
		start += CodecUtil.currentDecodeSize;
		isNoticeSet = CodecUtil.decodeNextInt(buffer, start);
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
		return 1343; 
	}
	
}
