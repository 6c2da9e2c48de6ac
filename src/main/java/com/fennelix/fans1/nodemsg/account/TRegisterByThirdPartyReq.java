/*
 * Request 1519 carries userID, userName, nickName and cryptPasswd as four strings encoded back to
 * back. There is no option mask, so every field is always written and read in that order.
 */
package com.fennelix.fans1.nodemsg.account;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TRegisterByThirdPartyReq extends TMsgBody implements IReqMessage{
	public String userID;
	public String userName;
	public String nickName;
	public String cryptPasswd;

	@Override
	public int getMsgId() {
		return 1519;
	}

	@Override
	public String getMsgName() {
		return TRegisterByThirdPartyReq.class.getSimpleName();
	}

	@Override
	public int size() {
		// The size is the sum of the four string sizes, with no fixed-width fields. Strings
		// encoding to 6, 8, 6 and 20 bytes give 40.
		int len = CodecUtil.computStringEncodeSize(this.userID) + CodecUtil.computStringEncodeSize(this.userName) + CodecUtil.computStringEncodeSize(this.nickName) + CodecUtil.computStringEncodeSize(this.cryptPasswd);

		return len;
	}

	@Override
	public int encode(byte[] buf, int posInBuf) {
		int pos = posInBuf;
		pos += CodecUtil.encodeString(this.userID, buf, pos);
		pos += CodecUtil.encodeString(this.userName, buf, pos);
		pos += CodecUtil.encodeString(this.nickName, buf, pos);
		pos += CodecUtil.encodeString(this.cryptPasswd, buf, pos);

		return pos - posInBuf;
	}

	@Override
	public int decode(byte[] buf, int posInBuf) {
		int pos = posInBuf;
		// After each decodeNextString, pos advances by CodecUtil.currentDecodeSize, which that
		// call has just set, so a read and its advance must stay paired.
		this.userID = CodecUtil.decodeNextString(buf, pos);
		pos += CodecUtil.currentDecodeSize;
		this.userName = CodecUtil.decodeNextString(buf, pos);
		pos += CodecUtil.currentDecodeSize;
		this.nickName = CodecUtil.decodeNextString(buf, pos);
		pos += CodecUtil.currentDecodeSize;
		this.cryptPasswd = CodecUtil.decodeNextString(buf, pos);
		pos += CodecUtil.currentDecodeSize;

		return pos - posInBuf;
	}

	@Override
	public boolean checkVar() {
		// Returns StringUtils.isNotNullAndNotBlank applied to all four fields together.
		return StringUtils.isNotNullAndNotBlank(userID, userName, nickName, cryptPasswd);
	}
}
