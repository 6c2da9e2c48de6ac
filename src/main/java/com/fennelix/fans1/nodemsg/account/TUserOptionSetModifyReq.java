/*
 * Request with message id 1533 carrying an encoded userId string followed by one int,
 * isGlobalNoticeSet. size counts the string's encoded size plus 4 bytes for the int, and decode
 * reads the two fields in the order encode writes them.
 */
package com.fennelix.fans1.nodemsg.account;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TUserOptionSetModifyReq extends TMsgBody implements IReqMessage {

	public String userId;

	public int isGlobalNoticeSet;

	@Override
	public int getMsgId() {

		return 1533;
	}

	@Override
	public String getMsgName() {
		return getClass().getSimpleName();
	}

	@Override
	public int size() {
		int sizeBuf = CodecUtil.computStringEncodeSize(userId);
		sizeBuf += 4;
		return sizeBuf;
	}

	@Override
	public int encode(byte[] output, int pos) {

		int oldPos = pos;
		pos += CodecUtil.encodeString(userId, output, pos);
		pos += CodecUtil.encodeInt(isGlobalNoticeSet, output, pos);

		return pos - oldPos;
	}

	@Override
	public int decode(byte[] input, int pos) {

		int oldPos = pos;
		userId = CodecUtil.decodeNextString(input, pos);
		pos += CodecUtil.currentDecodeSize;

		isGlobalNoticeSet = CodecUtil.decodeNextInt(input, pos);
		// Advances a fixed 4 bytes for the int, matching the 4 added in size.
		pos += 4;

		return pos - oldPos;

	}

	@Override
	public boolean checkVar() {

		// Both checks run independently. The request fails when userId is null or blank, or when
		// isGlobalNoticeSet is negative; 0 and any positive value pass.
		boolean valid = true;
		if (!StringUtils.isNotNullAndNotBlank(userId))
			valid = false;
		if (isGlobalNoticeSet <= -1)
			valid = false;

		return valid;
	}

	@Override
	public String toString() {

		return "TUserOptionSetModifyReq{" + "userId='" + userId + '\''
				+ ", isGlobalNoticeSet=" + isGlobalNoticeSet + '}';
	}
}
