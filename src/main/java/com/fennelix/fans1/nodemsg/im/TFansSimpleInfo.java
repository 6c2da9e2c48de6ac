/*
 * Fan summary record: the same profile fields as TContactsInfo followed by an extra int distance,
 * used as the list element of TFansSameCityResp. size, encode and decode all walk twelve fields in
 * one fixed order with no option word, so every field is always on the wire and the three methods
 * must change together. print does nothing.
 */
package com.fennelix.fans1.nodemsg.im;

import org.fenvira.core.msgbus.nodemsgdef.TMsgPara;
import org.fenvira.core.util.CodecUtil;

public class TFansSimpleInfo implements TMsgPara
{
	public String userID;
	public String nickName;
	public String userPicUrl;
	public String birth;
	public int sex;
	public String city;
	public String signature;
	public String favoriteTeam;
	public String favoriteClub;
	public String favoritePlayer;
	public int userLevel;
	public int distance;

	public String getMsgName()
	{
		return TFansSimpleInfo.class.getSimpleName();
	}

	@Override
	public int size()
	{
		// The size is the sum of ten encoded string sizes plus 4 bytes each for sex, userLevel and
		// distance. For example, ten strings of 5 encoded bytes each give 50 + 12 = 62.
		int length = 0;

		length += CodecUtil.computStringEncodeSize(userID);

		length += CodecUtil.computStringEncodeSize(nickName);

		length += CodecUtil.computStringEncodeSize(userPicUrl);

		length += CodecUtil.computStringEncodeSize(birth);

		length += 4;

		length += CodecUtil.computStringEncodeSize(city);

		length += CodecUtil.computStringEncodeSize(signature);

		length += CodecUtil.computStringEncodeSize(favoriteTeam);

		length += CodecUtil.computStringEncodeSize(favoriteClub);

		length += CodecUtil.computStringEncodeSize(favoritePlayer);

		length += 4;

		length += 4;

		return length;
	}

	@Override
	public int encode(byte[] aArray, int aOff)
	{
		// This order is the wire format. Changing it here without the same change in decode breaks
		// round-tripping between the two.
		int off = aOff;
		off += CodecUtil.encodeString(userID, aArray, off);
		off += CodecUtil.encodeString(nickName, aArray, off);
		off += CodecUtil.encodeString(userPicUrl, aArray, off);
		off += CodecUtil.encodeString(birth, aArray, off);
		off += CodecUtil.encodeInt(sex, aArray, off);
		off += CodecUtil.encodeString(city, aArray, off);
		off += CodecUtil.encodeString(signature, aArray, off);
		off += CodecUtil.encodeString(favoriteTeam, aArray, off);
		off += CodecUtil.encodeString(favoriteClub, aArray, off);
		off += CodecUtil.encodeString(favoritePlayer, aArray, off);
		off += CodecUtil.encodeInt(userLevel, aArray, off);
		off += CodecUtil.encodeInt(distance, aArray, off);

		return off - aOff;
	}

	@Override
	public int decode(byte[] aArray, int aOff)
	{
		int off = aOff;
		// Each field advances off by CodecUtil.currentDecodeSize, the width of the value just
		// read, so the return value is the record's total encoded length.
		userID = CodecUtil.decodeNextString(aArray, off);
		off += CodecUtil.currentDecodeSize;
		nickName = CodecUtil.decodeNextString(aArray, off);
		off += CodecUtil.currentDecodeSize;
		userPicUrl = CodecUtil.decodeNextString(aArray, off);
		off += CodecUtil.currentDecodeSize;
		birth = CodecUtil.decodeNextString(aArray, off);
		off += CodecUtil.currentDecodeSize;
		sex = CodecUtil.decodeNextInt(aArray, off);
		off += CodecUtil.currentDecodeSize;
		city = CodecUtil.decodeNextString(aArray, off);
		off += CodecUtil.currentDecodeSize;
		signature = CodecUtil.decodeNextString(aArray, off);
		off += CodecUtil.currentDecodeSize;
		favoriteTeam = CodecUtil.decodeNextString(aArray, off);
		off += CodecUtil.currentDecodeSize;
		favoriteClub = CodecUtil.decodeNextString(aArray, off);
		off += CodecUtil.currentDecodeSize;
		favoritePlayer = CodecUtil.decodeNextString(aArray, off);
		off += CodecUtil.currentDecodeSize;
		userLevel = CodecUtil.decodeNextInt(aArray, off);
		off += CodecUtil.currentDecodeSize;
		// distance comes last, after userLevel, and matches the third four-byte int counted in
		// size.
		distance = CodecUtil.decodeNextInt(aArray, off);
		off += CodecUtil.currentDecodeSize;

		return off - aOff;
	}

	public void print()
	{
	}

}
