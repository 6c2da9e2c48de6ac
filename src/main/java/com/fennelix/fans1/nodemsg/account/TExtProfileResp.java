/*
 * Returns a user's extended profile together with a result code, encoded to and from a byte array.
 * The inherited optionSet bitmask picks which of the nine optional fields appear, while respCode
 * and userLevel are always written. userLevel is placed after all the optional fields. size(),
 * encode() and decode() walk the same flags in the same order, so a change to one must be made in
 * all three or decoding reads fields from the wrong bytes. The flag bits are the same as those of
 * TExtProfileModifyReq.
 */
package com.fennelix.fans1.nodemsg.account;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TExtProfileResp extends TMsgBody {

	/**
	 * These are bits 1 through 256, one for each optional field, combined with OR into optionSet.
	 * Assigning a field alone does not set its bit.
	 */
	public static final int yearBeFans_flag        = 1 << 0;
	public static final int positionToPlay_flag    = 1 << 1;
	public static final int favoriteTeam_flag      = 1 << 2;
	public static final int favoriteClub_flag      = 1 << 3;
	public static final int favoritePlayer_flag    = 1 << 4;
	public static final int favoriteReason_flag    = 1 << 5;
	public static final int wonderfulMemory_flag   = 1 << 6;
	public static final int wordsToFond_flag       = 1 << 7;
	public static final int wordsToFans_flag       = 1 << 8;

	public int     respCode;
	public int     yearBeFans;
	public String  positionToPlay;
	public String  favoriteTeam;
	public String  favoriteClub;
	public String  favoritePlayer;
	public String  favoriteReason;
	public String  wonderfulMemory;
	public String  wordsToFond;
	public String  wordsToFans;
	/**
	 * Sent on every response regardless of optionSet, as the last int of the body.
	 */
	public int     userLevel;


	@Override
	public int size() {
		// Worked example: optionSet = 0 gives 12, which is the mask, respCode and userLevel at 4
		// bytes each. Adding yearBeFans_flag makes it 16.
		int size = 12;	// option, respCode and userLevel size
		if ( CodecUtil.checkOption(optionSet, yearBeFans_flag) ) {
			size += 4;
		}

		if ( CodecUtil.checkOption(optionSet, positionToPlay_flag) ) {
			size += CodecUtil.computStringEncodeSize(positionToPlay);
		}

		if ( CodecUtil.checkOption(optionSet, favoriteTeam_flag) ) {
			size += CodecUtil.computStringEncodeSize(favoriteTeam);
		}

		if ( CodecUtil.checkOption(optionSet, favoriteClub_flag) ) {
			size += CodecUtil.computStringEncodeSize(favoriteClub);
		}

		if ( CodecUtil.checkOption(optionSet, favoritePlayer_flag) ) {
			size += CodecUtil.computStringEncodeSize(favoritePlayer);
		}

		if ( CodecUtil.checkOption(optionSet, favoriteReason_flag) ) {
			size += CodecUtil.computStringEncodeSize(favoriteReason);
		}

		if ( CodecUtil.checkOption(optionSet, wonderfulMemory_flag) ) {
			size += CodecUtil.computStringEncodeSize(wonderfulMemory);
		}

		if ( CodecUtil.checkOption(optionSet, wordsToFond_flag) ) {
			size += CodecUtil.computStringEncodeSize(wordsToFond);
		}

		if ( CodecUtil.checkOption(optionSet, wordsToFans_flag) ) {
			size += CodecUtil.computStringEncodeSize(wordsToFans);
		}

		return size;
	}

	@Override
	public int encode(byte[] bytes, int offset) {
		int bOffset = offset;

		// Layout: mask, respCode, flagged fields in bit order, then userLevel. decode reads the
		// fields back in exactly this order.
		offset += CodecUtil.encodeInt(optionSet, bytes, offset);
		offset += CodecUtil.encodeInt(respCode, bytes, offset);
		if ( CodecUtil.checkOption(optionSet, yearBeFans_flag) ) {
			offset += CodecUtil.encodeInt(yearBeFans, bytes, offset);
		}

		if ( CodecUtil.checkOption(optionSet, positionToPlay_flag) ) {
			offset += CodecUtil.encodeString(positionToPlay, bytes, offset);
		}

		if ( CodecUtil.checkOption(optionSet, favoriteTeam_flag) ) {
			offset += CodecUtil.encodeString(favoriteTeam, bytes, offset);
		}

		if ( CodecUtil.checkOption(optionSet, favoriteClub_flag) ) {
			offset += CodecUtil.encodeString(favoriteClub, bytes, offset);
		}

		if ( CodecUtil.checkOption(optionSet, favoritePlayer_flag) ) {
			offset += CodecUtil.encodeString(favoritePlayer, bytes, offset);
		}

		if ( CodecUtil.checkOption(optionSet, favoriteReason_flag) ) {
			offset += CodecUtil.encodeString(favoriteReason, bytes, offset);
		}

		if ( CodecUtil.checkOption(optionSet, wonderfulMemory_flag) ) {
			offset += CodecUtil.encodeString(wonderfulMemory, bytes, offset);
		}

		if ( CodecUtil.checkOption(optionSet, wordsToFond_flag) ) {
			offset += CodecUtil.encodeString(wordsToFond, bytes, offset);
		}

		if ( CodecUtil.checkOption(optionSet, wordsToFans_flag) ) {
			offset += CodecUtil.encodeString(wordsToFans, bytes, offset);
		}

		// userLevel sits after the variable-length strings, so a reader must consume every flagged
		// field before it can reach it.
		offset += CodecUtil.encodeInt(userLevel, bytes, offset);

		return offset - bOffset;
	}

	@Override
	public int decode(byte[] bytes, int offset ) {
		int bOffset = offset;

		optionSet = CodecUtil.decodeNextInt(bytes, offset);
		// A fixed 4 is used here to match the int width counted in size(). Later steps use
		// currentDecodeSize, which must be read straight after its own decode call.
		offset += 4;

		respCode = CodecUtil.decodeNextInt(bytes, offset);
		offset += CodecUtil.currentDecodeSize;

		// Unflagged fields are skipped and keep whatever value they held before decode.
		if ( CodecUtil.checkOption(optionSet, yearBeFans_flag) ) {
			yearBeFans = CodecUtil.decodeNextInt(bytes, offset);
			offset += CodecUtil.currentDecodeSize;
		}

		if ( CodecUtil.checkOption(optionSet, positionToPlay_flag) ) {
			positionToPlay = CodecUtil.decodeNextString(bytes, offset);
			offset += CodecUtil.currentDecodeSize;
		}

		if ( CodecUtil.checkOption(optionSet, favoriteTeam_flag) ) {
			favoriteTeam = CodecUtil.decodeNextString(bytes, offset);
			offset += CodecUtil.currentDecodeSize;
		}

		if ( CodecUtil.checkOption(optionSet, favoriteClub_flag) ) {
			favoriteClub = CodecUtil.decodeNextString(bytes, offset);
			offset += CodecUtil.currentDecodeSize;
		}

		if ( CodecUtil.checkOption(optionSet, favoritePlayer_flag) ) {
			favoritePlayer = CodecUtil.decodeNextString(bytes, offset);
			offset += CodecUtil.currentDecodeSize;
		}

		if ( CodecUtil.checkOption(optionSet, favoriteReason_flag) ) {
			favoriteReason = CodecUtil.decodeNextString(bytes, offset);
			offset += CodecUtil.currentDecodeSize;
		}

		if ( CodecUtil.checkOption(optionSet, wonderfulMemory_flag) ) {
			wonderfulMemory = CodecUtil.decodeNextString(bytes, offset);
			offset += CodecUtil.currentDecodeSize;
		}

		if ( CodecUtil.checkOption(optionSet, wordsToFond_flag) ) {
			wordsToFond = CodecUtil.decodeNextString(bytes, offset);
			offset += CodecUtil.currentDecodeSize;
		}

		if ( CodecUtil.checkOption(optionSet, wordsToFans_flag) ) {
			wordsToFans = CodecUtil.decodeNextString(bytes, offset);
			offset += CodecUtil.currentDecodeSize;
		}

		userLevel = CodecUtil.decodeNextInt(bytes, offset);
		offset += CodecUtil.currentDecodeSize;

		return offset - bOffset;
	}

	@Override
	public int getMsgId() {
		// Answers TExtProfileReq, whose id is one lower. There is no getMsgName override here, so
		// the name is whatever TMsgBody provides.
		return 1522;
	}
}
