/*
 * Request with message id 1535 naming two users, written back to back as encoded strings with no
 * header or option bits. size is the sum of the two strings' encoded sizes.
 */
package com.fennelix.fans1.nodemsg.account;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TUserDistanceQueryReq extends TMsgBody implements IReqMessage {

	public String userA;
	public String userB;

	@Override
	public int getMsgId() {

		return 1535;
	}

	@Override
	public String getMsgName() {

		return TUserDistanceQueryReq.class.getSimpleName();
	}

	@Override
	public int size() {
		return CodecUtil.computStringEncodeSize(userA)
				+ CodecUtil.computStringEncodeSize(userB);
	}

	@Override
	public int encode(byte[] output, int pos) {

		int oldPos = pos;

		pos += CodecUtil.encodeString(userA, output, pos);
		pos += CodecUtil.encodeString(userB, output, pos);

		return pos - oldPos;
	}

	@Override
	public int decode(byte[] input, int pos) {

		int oldPos = pos;

		userA = CodecUtil.decodeNextString(input, pos);
		// decodeNextString leaves the bytes it consumed in the shared CodecUtil.currentDecodeSize,
		// so that value must be added before the next decode call overwrites it.
		pos += CodecUtil.currentDecodeSize;
		userB = CodecUtil.decodeNextString(input, pos);
		pos += CodecUtil.currentDecodeSize;

		return pos - oldPos;

	}

	@Override
	public String toString() {
		return "TAccountLoginReq [userA=" + userA + ", userB=" + userB + "]";
	}

	@Override
	public boolean checkVar() {
		// Passes only when both user strings are non-null and non-blank, as judged by StringUtils.
		return StringUtils.isNotNullAndNotBlank(userA, userB);
	}
}
