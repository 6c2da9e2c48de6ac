/*
 * Carries a request to change a user's extended profile, written to and read from a byte array.
 * The inherited optionSet bitmask decides which of the nine optional fields are present. The
 * layout is the 4-byte mask, then userID, then each flagged field in bit order. size(), encode()
 * and decode() test the same flags in the same order, so a change to one must be made in all three
 * or the byte layout shifts. A caller sizes the buffer with size() before encode(), and decode()
 * reads the mask before any optional field.
 */
package com.fennelix.fans1.nodemsg.account;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TExtProfileModifyReq extends TMsgBody implements IReqMessage {

	/**
	 * Each flag is a distinct bit, from 1 up to 256, so flags combine with OR into optionSet. A
	 * new field needs the next unused bit and a matching branch at the same position in size,
	 * encode and decode.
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

	public String  userID;
	/**
	 * Assigning a public field does not set its flag. Unless the matching bit is ORed into
	 * optionSet, size and encode skip the value and the receiver never sees it.
	 */
	public int     yearBeFans;
	public String  positionToPlay;
	public String  favoriteTeam;
	public String  favoriteClub;
	public String  favoritePlayer;
	public String  favoriteReason;
	public String  wonderfulMemory;
	public String  wordsToFond;
	public String  wordsToFans;

	@Override
	public int size() {
		// Worked example: with optionSet = yearBeFans_flag | favoriteTeam_flag = 5, the result is
		// 4 + size(userID) + 4 + size(favoriteTeam), and the other strings add nothing whatever
		// they hold.
		int size = 4 + CodecUtil.computStringEncodeSize(userID);	// option and userID size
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

		// The mask goes first so that decode can read it before it has to choose which fields to
		// read.
		offset += CodecUtil.encodeInt(optionSet, bytes, offset);
		offset += CodecUtil.encodeString(userID, bytes, offset);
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

		// Returns the number of bytes written, which matches size() for the same optionSet and
		// field values because both walk the same branches.
		return offset - bOffset;
	}

	@Override
	public int decode(byte[] bytes, int offset ) {
		int bOffset = offset;

		// The mask is read as a fixed 4-byte int, matching the 4 counted in size(), and it
		// replaces any optionSet already held.
		optionSet = CodecUtil.decodeNextInt(bytes, offset);
		offset += 4;

		userID = CodecUtil.decodeNextString(bytes, offset);
		// currentDecodeSize is read from CodecUtil right after each decode call so that it reports
		// that call's length. Inserting another decode call in between would advance the offset by
		// the wrong amount.
		offset += CodecUtil.currentDecodeSize;

		// Fields whose flag is clear are not touched, so on a reused object they keep their
		// earlier values.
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

		return offset - bOffset;
	}

	@Override
	public boolean checkVar() {
		// Validity rests only on userID. The optional fields are not checked, so a request with an
		// empty mask passes.
		return StringUtils.isNotNullAndNotBlank(userID);
	}

	@Override
	public int getMsgId() {
		return 1523;
	}

	@Override
	public String getMsgName() {
		return this.getClass().getSimpleName();
	}
}
