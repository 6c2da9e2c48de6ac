/*
 * Request with message id 1527 carrying a user ID and a latitude/longitude pair as two floats. The
 * string comes first, so its variable length sets where the floats start. encode and decode walk
 * the fields in that same order.
 */
package com.fennelix.fans1.nodemsg.account;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TUserLocUpdateReq extends TMsgBody implements IReqMessage {

	public String userID;

	public float latitude;

	public float longitude;

	@Override
	public int getMsgId() {

		return 1527;
	}

	@Override
	public String getMsgName() {
		return getClass().getSimpleName();
	}

	@Override
	public int size() {
		// Encoded string size plus two 4-byte floats: a userID encoding to S bytes gives a body of
		// S + 8.
		return CodecUtil.computStringEncodeSize(userID) + 4 + 4;
	}

	@Override
	public int encode(byte[] output, int pos) {

		int oldPos = pos;

		pos = pos + CodecUtil.encodeString(userID, output, pos);
		pos += CodecUtil.encodeFloat(latitude, output, pos);
		pos += CodecUtil.encodeFloat(longitude, output, pos);

		return pos - oldPos;
	}

	@Override
	public int decode(byte[] input, int pos) {
		int oldPos = pos;

		userID = CodecUtil.decodeNextString(input, pos);
		pos += CodecUtil.currentDecodeSize;

		latitude = CodecUtil.decodeNextFloat(input, pos);
		pos += CodecUtil.currentDecodeSize;

		longitude = CodecUtil.decodeNextFloat(input, pos);
		pos += CodecUtil.currentDecodeSize;

		return pos - oldPos;
	}

	@Override
	public boolean checkVar() {

		// Only userID is checked, so any float values, including 0 and NaN, pass.
		return StringUtils.isNotNullAndNotBlank(userID);
	}

}
