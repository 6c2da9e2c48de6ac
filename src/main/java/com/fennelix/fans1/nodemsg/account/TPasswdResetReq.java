/*
 * Asks for a password reset identified by an email address. The body is that one string with no
 * option mask.
 */
package com.fennelix.fans1.nodemsg.account;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TPasswdResetReq extends TMsgBody implements IReqMessage {

	public String email;

	@Override
	public int getMsgId() {
		return 1509;
	}

	@Override
	public String getMsgName() {
		// getClass() gives the runtime class name, so a subclass would report its own name.
		return this.getClass().getSimpleName();
	}

	@Override
	public int size() {
		int size = CodecUtil.computStringEncodeSize(email);
		return size;
	}

	@Override
	public int encode(byte[] bytes, int offset) {
		int bOffset = offset;

		offset += CodecUtil.encodeString(email, bytes, offset);

		return offset - bOffset;
	}

	@Override
	public int decode(byte[] bytes, int offset) {
		int bOffset = offset;

		this.email = CodecUtil.decodeNextString(bytes, offset);
		offset += CodecUtil.currentDecodeSize;

		return offset - bOffset;
	}

	@Override
	public boolean checkVar() {
		// Only email is validated, and no format check is made here beyond what StringUtils
		// applies.
		return StringUtils.isNotNullAndNotBlank(email);
	}
}
