/*
 * Asks to change a user's password. It carries userID, the old password and the new one as three
 * strings in that order, with no option mask, and encode and decode must keep that order.
 */
package com.fennelix.fans1.nodemsg.account;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TPasswdModifyReq extends TMsgBody implements IReqMessage {
	public String userID;
	public String oldPasswd;
	public String newPasswd;
	@Override
	public int getMsgId() {
		return 1507;
	}
	@Override
	public String getMsgName() {
		return TPasswdModifyReq.class.getSimpleName();
	}

	@Override
	public int size() {
		int size = CodecUtil.computStringEncodeSize(userID)
				+ CodecUtil.computStringEncodeSize(oldPasswd)
				+ CodecUtil.computStringEncodeSize(newPasswd);
		return size;
	}

	@Override
	public int encode(byte[] bytes, int offset) {
		int bOffset = offset;

		offset += CodecUtil.encodeString(userID, bytes, offset);
		offset += CodecUtil.encodeString(oldPasswd, bytes, offset);
		offset += CodecUtil.encodeString(newPasswd, bytes, offset);

		return offset - bOffset;
	}

	@Override
	public int decode(byte[] bytes, int offset) {
		int bOffset = offset;

		userID = CodecUtil.decodeNextString(bytes, offset);
		// Each offset step uses the length CodecUtil recorded for the string just decoded, so the
		// three reads must stay sequential.
		offset += CodecUtil.currentDecodeSize;

		oldPasswd = CodecUtil.decodeNextString(bytes, offset);
		offset += CodecUtil.currentDecodeSize;

		newPasswd = CodecUtil.decodeNextString(bytes, offset);
		offset += CodecUtil.currentDecodeSize;

		return offset - bOffset;
	}

	@Override
	public boolean checkVar() {
		// All three strings go through one check. Nothing here compares oldPasswd with newPasswd.
		return StringUtils.isNotNullAndNotBlank(userID, oldPasswd, newPasswd);
	}

}
