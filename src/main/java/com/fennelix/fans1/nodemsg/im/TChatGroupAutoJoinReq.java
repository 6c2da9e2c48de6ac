/*
 * Carries a request that auto-joins a user to a group by organization, encoded as the user ID
 * string followed by a 4-byte orgId. size(), encode() and decode() follow that same field order,
 * and each returns or counts the bytes for both fields.
 */
package com.fennelix.fans1.nodemsg.im;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

/** 自动加入群组
 */
public class TChatGroupAutoJoinReq extends TMsgBody implements IReqMessage {
	
	// 用户ID
	public String userId;
	// 组织ID
	public int orgId;

	@Override
	public int size() {
		int size = 0;
		size += CodecUtil.computStringEncodeSize(userId);
		// This adds the fixed 4 bytes of orgId, so a user ID string that encodes to n bytes gives
		// a total of n + 4.
		size += 4;
		return size;
	}

	@Override
	public int encode(byte[] buffer, int start) {
		int start_ = start;
		start += CodecUtil.encodeString(userId, buffer, start);
		start += CodecUtil.encodeInt(orgId, buffer, start);
		return start - start_;
	}

	@Override
	public int decode(byte[] buffer, int start) {
		int start_ = start;
		userId = CodecUtil.decodeNextString(buffer, start);
		start += CodecUtil.currentDecodeSize;
		orgId = CodecUtil.decodeNextInt(buffer, start);
		start += CodecUtil.currentDecodeSize;
		return start - start_;
	}

	@Override
	public boolean checkVar() {
		// Only userId is checked, so orgId may be any int, including 0.
		return StringUtils.isNotNullAndNotBlank(userId);
	}

	@Override
	public int getMsgId() { 
		return 1347; 
	}
	
}
