/*
 * Answers a third-party login with a result code and, optionally, the user's id and account type.
 * The setters store a value and OR its flag into the inherited optionSet, and that flag is what
 * puts userID and accountType onto the wire. respCode is public and always sent. The layout is the
 * mask, then respCode, then userID and accountType when flagged. size(), encode() and decode()
 * test the flags in that same order.
 */
package com.fennelix.fans1.nodemsg.account;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TLoginByThirdPartyResp extends TMsgBody {

	/**
	 * The bits are 1 and 2. They are normally set through the setters below rather than by hand.
	 */
	public static final int userID_flag     = 1<<0;
	public static final int accountType_flag     = 1<<1;

	public int respCode;
	private String userID;
	private int accountType;


	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
		// The flag is set even when the value passed is null, so size and encode will still
		// include the field.
		this.optionSet |= TLoginByThirdPartyResp.userID_flag;
	}

	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
		this.optionSet |= TLoginByThirdPartyResp.accountType_flag;
	}

	@Override
	public int getMsgId() {
		return 1518;
	}

	@Override
	public String getMsgName() {
		return TLoginByThirdPartyResp.class.getSimpleName();
	}

	@Override
	public int size() {
		// Worked example: after setUserID alone, optionSet is 1 and the size is 8 plus the encoded
		// size of userID. Calling both setters gives 8 + that + 4.
		int size = 8; // option and respCode size

		if ( CodecUtil.checkOption(optionSet, userID_flag) ) {
			size += CodecUtil.computStringEncodeSize(userID);
		}
		
		if ( CodecUtil.checkOption(optionSet, accountType_flag) ) {
			size += 4;
		}

		return size;
	}

	@Override
	public int encode(byte[] bytes, int offset) {
		int bOffset = offset;

		offset += CodecUtil.encodeInt(optionSet, bytes, offset);
		offset += CodecUtil.encodeInt(respCode, bytes, offset);

		if ( CodecUtil.checkOption(optionSet, userID_flag) ) {
			offset += CodecUtil.encodeString(userID, bytes, offset);
		}

		if ( CodecUtil.checkOption(optionSet, accountType_flag) ) {
			offset += CodecUtil.encodeInt(accountType, bytes, offset);
		}

		return offset - bOffset;
	}

	@Override
	public int decode(byte[] bytes, int offset) {
		int bOffset = offset;

		optionSet = CodecUtil.decodeNextInt(bytes, offset);
		offset += CodecUtil.currentDecodeSize;

		respCode = CodecUtil.decodeNextInt(bytes, offset);
		offset += CodecUtil.currentDecodeSize;

		if ( CodecUtil.checkOption(optionSet, userID_flag) ) {
			userID = CodecUtil.decodeNextString(bytes, offset);
			offset += CodecUtil.currentDecodeSize;
		}

		// accountType is read only when flagged. Otherwise it keeps its prior value, which is 0 on
		// a new object.
		if ( CodecUtil.checkOption(optionSet, accountType_flag) ) {
			accountType = CodecUtil.decodeNextInt(bytes, offset);
			offset += 4;
		}


		return offset - bOffset;
	}

}
