/*
 * Carries a response with message id 1530 as a fixed header of three ints (option bits, respCode,
 * loginStatus), followed by optional fields whose presence is marked by bits in optionSet. The
 * setters set those bits. size, encode and decode test the same bits in the same order, so the
 * layout is: header, then userID if bit 0x01 is set, then accountType if bit 0x02 is set.
 */
package com.fennelix.fans1.nodemsg.account;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TThirdPartyCheckResp extends TMsgBody {

	public static final int userID_flag = 0x01;
	public static final int accountType_flag = 0x02;
	
	public int respCode;

	public String userID;

	public int accountType;

	public int loginStatus;

	@Override
	public int getMsgId() {

		return 1530;
	}

	@Override
	public String getMsgName() {

		return TThirdPartyCheckResp.class.getSimpleName();
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
		// Only the setter makes userID travel: assigning the public field directly leaves the bit
		// clear, so size and encode skip the value.
		optionSet |= userID_flag;
	}

	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
		optionSet |= accountType_flag;
	}

	@Override
	public int size() {
		// 12 covers the three header ints at 4 bytes each. With both optional fields set and a
		// userID encoding to S bytes, the total is 12 + S + 4.
		int msgSize = 12;
		msgSize += CodecUtil.checkOption(optionSet, userID_flag) ? CodecUtil
				.computStringEncodeSize(userID) : 0;
		msgSize += CodecUtil.checkOption(optionSet, accountType_flag) ? 4 : 0;
		return msgSize;
	}

	@Override
	public int encode(byte[] output, int pos) {

		int oldPos = pos;

		pos += CodecUtil.encodeInt(optionSet, output, pos);
		pos += CodecUtil.encodeInt(respCode, output, pos);
		pos += CodecUtil.encodeInt(loginStatus, output, pos);

		pos += CodecUtil.checkOption(optionSet, userID_flag) ? CodecUtil
				.encodeString(userID, output, pos) : 0;
		pos += CodecUtil.checkOption(optionSet, accountType_flag) ? CodecUtil
				.encodeInt(accountType, output, pos) : 0;

		return pos - oldPos;
	}

	@Override
	public int decode(byte[] input, int pos) {
		int oldPos = pos;

		optionSet = CodecUtil.decodeNextInt(input, pos);
		pos += CodecUtil.currentDecodeSize;

		respCode = CodecUtil.decodeNextInt(input, pos);
		pos += CodecUtil.currentDecodeSize;

		loginStatus = CodecUtil.decodeNextInt(input, pos);
		pos += CodecUtil.currentDecodeSize;

		if (CodecUtil.checkOption(optionSet, userID_flag)) {
			userID = CodecUtil.decodeNextString(input, pos);
			pos += CodecUtil.currentDecodeSize;
		}
		if (CodecUtil.checkOption(optionSet, accountType_flag)) {
			accountType = CodecUtil.decodeNextInt(input, pos);
			// Advances a fixed 4 bytes for the int, matching the 4 that size adds for this field.
			pos += 4;
		}
		return pos - oldPos;
	}

}
