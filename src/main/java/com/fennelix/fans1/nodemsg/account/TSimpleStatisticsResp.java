/*
 * Response 1516 carries a respCode, a nickName and nine int counters. They are laid out in
 * declaration order with no option mask, so every field is present on every encode and decode.
 */
package com.fennelix.fans1.nodemsg.account;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TSimpleStatisticsResp extends TMsgBody {
	/**
	 * respCode comes first on the wire, with no mask before it, unlike the profile and register
	 * responses.
	 */
	public int respCode;
	public String nickName;
	public int positiveEnergyScore;
	public int fansclubJoinCounter;
	public int teamJoinCounter;
	public int friendsCounter;
	public int activityPublishCounter;
	public int activityLookCounter;
	public int activitySignupCounter;
	public int topicPublishCounter;
	public int activityCounter;

	@Override
	public int getMsgId() {
		return 1516;
	}

	@Override
	public String getMsgName() {
		return TSimpleStatisticsResp.class.getSimpleName();
	}

	@Override
	public int size() {
		// 4 for respCode, the nickName string, and nine 4-byte counters. A nickName that encodes to
		// 10 bytes gives 4 + 10 + 36 = 50.
		int len = 4 + CodecUtil.computStringEncodeSize(this.nickName) + 4 + 4 + 4 + 4 + 4 + 4 + 4 + 4 + 4;

		return len;
	}

	@Override
	public int encode(byte[] buf, int posInBuf) {
		int pos = posInBuf;
		// The write order must match decode field for field: respCode, nickName, then the nine
		// counters as declared. Swapping two counters here would swap their values on the
		// receiving side.
		pos += CodecUtil.encodeInt(this.respCode, buf, pos);
		pos += CodecUtil.encodeString(this.nickName, buf, pos);
		pos += CodecUtil.encodeInt(this.positiveEnergyScore, buf, pos);
		pos += CodecUtil.encodeInt(this.fansclubJoinCounter, buf, pos);
		pos += CodecUtil.encodeInt(this.teamJoinCounter, buf, pos);
		pos += CodecUtil.encodeInt(this.friendsCounter, buf, pos);
		pos += CodecUtil.encodeInt(this.activityPublishCounter, buf, pos);
		pos += CodecUtil.encodeInt(this.activityLookCounter, buf, pos);
		pos += CodecUtil.encodeInt(this.activitySignupCounter, buf, pos);
		pos += CodecUtil.encodeInt(this.topicPublishCounter, buf, pos);
		pos += CodecUtil.encodeInt(this.activityCounter, buf, pos);

		return pos - posInBuf;
	}

	@Override
	public int decode(byte[] buf, int posInBuf) {
		int pos = posInBuf;
		this.respCode = CodecUtil.decodeNextInt(buf, pos);
		// Fixed ints advance pos by a literal 4. Only the nickName string uses
		// CodecUtil.currentDecodeSize, which must be read straight after decodeNextString sets it.
		pos += 4;
		this.nickName = CodecUtil.decodeNextString(buf, pos);
		pos += CodecUtil.currentDecodeSize;
		this.positiveEnergyScore = CodecUtil.decodeNextInt(buf, pos);
		pos += 4;
		this.fansclubJoinCounter = CodecUtil.decodeNextInt(buf, pos);
		pos += 4;
		this.teamJoinCounter = CodecUtil.decodeNextInt(buf, pos);
		pos += 4;
		this.friendsCounter = CodecUtil.decodeNextInt(buf, pos);
		pos += 4;
		this.activityPublishCounter = CodecUtil.decodeNextInt(buf, pos);
		pos += 4;
		this.activityLookCounter = CodecUtil.decodeNextInt(buf, pos);
		pos += 4;
		this.activitySignupCounter = CodecUtil.decodeNextInt(buf, pos);
		pos += 4;
		this.topicPublishCounter = CodecUtil.decodeNextInt(buf, pos);
		pos += 4;
		this.activityCounter = CodecUtil.decodeNextInt(buf, pos);
		pos += 4;

		// The bytes consumed equal size() for the same nickName when the buffer came from encode,
		// for example 50 for a nickName of 10 encoded bytes.
		return pos - posInBuf;
	}
}
