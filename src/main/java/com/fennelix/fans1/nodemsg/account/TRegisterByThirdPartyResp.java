/*
 * Response 1520 holds a respCode and an optional userID. The option mask precedes them on the wire
 * and tells decode whether userID follows.
 */
package com.fennelix.fans1.nodemsg.account;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TRegisterByThirdPartyResp extends TMsgBody {
	public static final int userID_flag = 1 << 0;


	public int respCode;
	/**
	 * userID is private so that setUserID can set userID_flag at the same time; a value placed any
	 * other way would not be encoded.
	 */
	private String userID;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
		// The flag is set whatever value is passed in, so after any setUserID call encode writes
		// the userID string.
		this.optionSet |= userID_flag;
	}

	@Override
	public int getMsgId() {
		return 1520;
	}

	@Override
	public String getMsgName() {
		return TRegisterByThirdPartyResp.class.getSimpleName();
	}

	@Override
	public int size() {
		// 4 bytes for optionSet plus 4 for respCode. With a userID that encodes to 10 bytes, the
		// total is 18.
		int len = 4 + 4 ;

		boolean isContans = CodecUtil.checkOption(optionSet, userID_flag);
		if (isContans) {
			len += CodecUtil.computStringEncodeSize(userID);
		}

		return len;
	}

	@Override
	public int encode(byte[] buf, int posInBuf) {
		int pos = posInBuf;
		pos += CodecUtil.encodeInt(this.optionSet, buf, pos);
		pos += CodecUtil.encodeInt(this.respCode, buf, pos);

		boolean isContans = CodecUtil.checkOption(optionSet, userID_flag);
		if (isContans) {
			pos += CodecUtil.encodeString(this.userID, buf, pos);
		}

		return pos - posInBuf;
	}

	@Override
	public int decode(byte[] buf, int posInBuf) {
		int pos = posInBuf;
		this.optionSet = CodecUtil.decodeNextInt(buf, pos);
		// optionSet is read first so the userID gate below uses the sender's mask.
		pos += CodecUtil.currentDecodeSize;
		this.respCode = CodecUtil.decodeNextInt(buf, pos);
		pos += CodecUtil.currentDecodeSize;

		boolean isContans = CodecUtil.checkOption(optionSet, userID_flag);
		if (isContans) {
			// When the flag is clear, userID is left as it was, so getUserID returns null on a
			// fresh object.
			this.userID = CodecUtil.decodeNextString(buf, pos);
			pos += CodecUtil.currentDecodeSize;
		}

		return pos - posInBuf;
	}
}
