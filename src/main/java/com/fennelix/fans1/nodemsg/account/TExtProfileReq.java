/*
 * Asks for a user's extended profile by userID. The body is that one string with no option mask,
 * so size, encode and decode each handle only userID.
 */
package com.fennelix.fans1.nodemsg.account;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TExtProfileReq extends TMsgBody implements IReqMessage {
	public String userID;
	@Override
	public int size() {
		int size = CodecUtil.computStringEncodeSize(userID);
		return size;
	}

	@Override
	public int encode(byte[] bytes, int offset) {
		int bOffset = offset;

		offset += CodecUtil.encodeString(userID, bytes, offset);

		return offset - bOffset;
	}

	@Override
	public int decode(byte[] bytes, int offset) {
		int bOffset = offset;

		userID = CodecUtil.decodeNextString(bytes, offset);
		// The offset advances by the length CodecUtil recorded for this string, so it must be read
		// before any other decode call.
		offset += CodecUtil.currentDecodeSize;

		return offset - bOffset;
	}

	@Override
	public boolean checkVar() {
		return StringUtils.isNotNullAndNotBlank(userID);
	}

	@Override
	public int getMsgId() {
		return 1521;
	}

	@Override
	public String getMsgName() {
		return TExtProfileReq.class.getSimpleName();
	}

}
