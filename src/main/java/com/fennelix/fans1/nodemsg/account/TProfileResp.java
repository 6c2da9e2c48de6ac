/*
 * Carries a user's profile as response 1514 and converts it to and from a byte array. A fixed head
 * is always present: the inherited optionSet mask, respCode, userName, nickName,
 * positiveEnergyScore and accountType. Optional fields follow, and each is written only when its
 * bit is set in optionSet, while infoState is always written between interest and latitude. size,
 * encode and decode walk the same fields in the same order under the same bits. A change to one of
 * them must be mirrored in the other two, or the offset of every later field shifts.
 */
package com.fennelix.fans1.nodemsg.account;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TProfileResp extends TMsgBody {
	/**
	 * Bit masks for optionSet, one per optional field, from bit 0 (sex) up to bit 18 (longitude).
	 * Filling a public field does not put it on the wire; the caller must also OR that field's
	 * flag into optionSet. For example, sex_flag | email_flag gives optionSet 3, which sends sex
	 * and email and skips the other optional fields.
	 */
	public static final int sex_flag = 1 << 0;
	public static final int email_flag = 1 << 1;
	public static final int mobile_flag = 1 << 2;
	public static final int city_flag = 1 << 3;
	public static final int cityCode_flag = 1 << 4;
	public static final int address_flag = 1 << 5;
	public static final int hometown_flag = 1 << 6;
	public static final int job_flag = 1 << 7;
	public static final int company_flag = 1 << 8;
	// 与company_flag同值
	public static final int userPicUrl_flag = 1 << 8;
	public static final int birth_flag = 1 << 9;
	public static final int idType_flag = 1 << 10;
	public static final int identification_flag = 1 << 11;
	public static final int trueName_flag = 1 << 12;
	public static final int signature_flag = 1 << 13;
	public static final int school_flag = 1 << 14;
	public static final int skill_flag = 1 << 15;
	public static final int interest_flag = 1 << 16;
	public static final int latitude_flag = 1 << 17;
	public static final int longitude_flag = 1 << 18;

	/**
	 * respCode, userName, nickName, positiveEnergyScore and accountType have no flag and are
	 * written on every encode.
	 */
	public int respCode;
	public String userName;
	public String nickName;
	public int positiveEnergyScore;
	public int accountType;
	/**
	 * sex and idType go on the wire as one raw byte each, with no length prefix.
	 */
	public byte sex;
	public String email;
	public String mobile;
	public String city;
	public String cityCode;
	public String address;
	public String hometown;
	public String job;
	public String company;
	public String userPicUrl;
	public String birth;
	public byte idType;
	public String identification;
	public String trueName;
	public String signature;
	public String school;
	public String skill;
	public String interest;
	/**
	 * infoState has no flag and is always written, after interest and before latitude.
	 */
	public int infoState;
	/**
	 * latitude and longitude take 4 bytes each through encodeFloat when their flags are set.
	 */
	public float latitude;
	public float longitude;

	@Override
	public int getMsgId() {
		return 1514;
	}

	@Override
	public String getMsgName() {
		// The class literal fixes the name to TProfileResp, even for an instance of a subclass.
		return TProfileResp.class.getSimpleName();
	}

	@Override
	public int size() {
		// The head is 4 bytes for optionSet and 4 for respCode, then the two string sizes, then 4
		// each for positiveEnergyScore and accountType. With userName encoding to 8 bytes and
		// nickName to 6, the head is 4 + 4 + 8 + 6 + 4 + 4 = 30.
		int len = 4 + 4 + CodecUtil.computStringEncodeSize(userName) + CodecUtil.computStringEncodeSize(nickName) + 4 + 4;
		// Each optional field adds its encoded size only when its flag is set. With optionSet 3
		// and email encoding to 12 bytes, the 30-byte head grows to 30 + 1 for sex + 12 for email
		// + 4 for infoState = 47.
		boolean isContans = CodecUtil.checkOption(optionSet, sex_flag);
		if (isContans) {
			len += 1;
		}
		isContans = CodecUtil.checkOption(optionSet, email_flag);
		if (isContans) {
			len += CodecUtil.computStringEncodeSize(email);
		}
		isContans = CodecUtil.checkOption(optionSet, mobile_flag);
		if (isContans) {
			len += CodecUtil.computStringEncodeSize(mobile);
		}
		isContans = CodecUtil.checkOption(optionSet, city_flag);
		if (isContans) {
			len += CodecUtil.computStringEncodeSize(city);
		}
		isContans = CodecUtil.checkOption(optionSet, cityCode_flag);
		if (isContans) {
			len += CodecUtil.computStringEncodeSize(cityCode);
		}
		isContans = CodecUtil.checkOption(optionSet, address_flag);
		if (isContans) {
			len += CodecUtil.computStringEncodeSize(address);
		}
		isContans = CodecUtil.checkOption(optionSet, hometown_flag);
		if (isContans) {
			len += CodecUtil.computStringEncodeSize(hometown);
		}
		isContans = CodecUtil.checkOption(optionSet, job_flag);
		if (isContans) {
			len += CodecUtil.computStringEncodeSize(job);
		}
		isContans = CodecUtil.checkOption(optionSet, company_flag);
		if (isContans) {
			len += CodecUtil.computStringEncodeSize(company);
		}
		isContans = CodecUtil.checkOption(optionSet, userPicUrl_flag);
		if (isContans) {
			len += CodecUtil.computStringEncodeSize(userPicUrl);
		}
		isContans = CodecUtil.checkOption(optionSet, birth_flag);
		if (isContans) {
			len += CodecUtil.computStringEncodeSize(birth);
		}
		isContans = CodecUtil.checkOption(optionSet, idType_flag);
		if (isContans) {
			len += 1;
		}
		isContans = CodecUtil.checkOption(optionSet, identification_flag);
		if (isContans) {
			len += CodecUtil.computStringEncodeSize(identification);
		}
		isContans = CodecUtil.checkOption(optionSet, trueName_flag);
		if (isContans) {
			len += CodecUtil.computStringEncodeSize(trueName);
		}
		isContans = CodecUtil.checkOption(optionSet, signature_flag);
		if (isContans) {
			len += CodecUtil.computStringEncodeSize(signature);
		}
		isContans = CodecUtil.checkOption(optionSet, school_flag);
		if (isContans) {
			len += CodecUtil.computStringEncodeSize(school);
		}
		isContans = CodecUtil.checkOption(optionSet, skill_flag);
		if (isContans) {
			len += CodecUtil.computStringEncodeSize(skill);
		}
		isContans = CodecUtil.checkOption(optionSet, interest_flag);
		if (isContans) {
			len += CodecUtil.computStringEncodeSize(interest);
		}
		// infoState is counted unconditionally, in the same place encode and decode handle it.
		len += 4;
		isContans = CodecUtil.checkOption(optionSet, latitude_flag);
		if (isContans) {
			len += 4;
		}
		isContans = CodecUtil.checkOption(optionSet, longitude_flag);
		if (isContans) {
			len += 4;
		}

		// The result equals the byte count encode writes for the current optionSet and field
		// values. If a flag or a string changes between size and encode, the two no longer agree.
		return len;
	}

	@Override
	public int encode(byte[] buf, int posInBuf) {
		// Writes from posInBuf onward and returns the number of bytes written. buf needs size()
		// free bytes at that position, or a write past the array end throws.
		int pos = posInBuf;
		// The mask goes out first so that decode can read it before it decides which optional
		// fields follow.
		pos += CodecUtil.encodeInt(this.optionSet, buf, pos);
		pos += CodecUtil.encodeInt(this.respCode, buf, pos);
		pos += CodecUtil.encodeString(this.userName, buf, pos);
		pos += CodecUtil.encodeString(this.nickName, buf, pos);
		pos += CodecUtil.encodeInt(this.positiveEnergyScore, buf, pos);
		pos += CodecUtil.encodeInt(this.accountType, buf, pos);

		boolean isContans = CodecUtil.checkOption(optionSet, sex_flag);
		if (isContans) {
			// A raw single-byte write, so pos is advanced by one by hand rather than by a
			// CodecUtil return value.
			buf[pos++] = this.sex;
		}
		isContans = CodecUtil.checkOption(optionSet, email_flag);
		if (isContans) {
			pos += CodecUtil.encodeString(this.email, buf, pos);
		}
		isContans = CodecUtil.checkOption(optionSet, mobile_flag);
		if (isContans) {
			pos += CodecUtil.encodeString(this.mobile, buf, pos);
		}
		isContans = CodecUtil.checkOption(optionSet, city_flag);
		if (isContans) {
			pos += CodecUtil.encodeString(this.city, buf, pos);
		}
		isContans = CodecUtil.checkOption(optionSet, cityCode_flag);
		if (isContans) {
			pos += CodecUtil.encodeString(this.cityCode, buf, pos);
		}
		isContans = CodecUtil.checkOption(optionSet, address_flag);
		if (isContans) {
			pos += CodecUtil.encodeString(this.address, buf, pos);
		}
		isContans = CodecUtil.checkOption(optionSet, hometown_flag);
		if (isContans) {
			pos += CodecUtil.encodeString(this.hometown, buf, pos);
		}
		isContans = CodecUtil.checkOption(optionSet, job_flag);
		if (isContans) {
			pos += CodecUtil.encodeString(this.job, buf, pos);
		}
		isContans = CodecUtil.checkOption(optionSet, company_flag);
		if (isContans) {
			pos += CodecUtil.encodeString(this.company, buf, pos);
		}
		isContans = CodecUtil.checkOption(optionSet, userPicUrl_flag);
		if (isContans) {
			pos += CodecUtil.encodeString(this.userPicUrl, buf, pos);
		}
		isContans = CodecUtil.checkOption(optionSet, birth_flag);
		if (isContans) {
			pos += CodecUtil.encodeString(this.birth, buf, pos);
		}
		isContans = CodecUtil.checkOption(optionSet, idType_flag);
		if (isContans) {
			buf[pos++] = this.idType;
		}
		isContans = CodecUtil.checkOption(optionSet, identification_flag);
		if (isContans) {
			pos += CodecUtil.encodeString(this.identification, buf, pos);
		}
		isContans = CodecUtil.checkOption(optionSet, trueName_flag);
		if (isContans) {
			pos += CodecUtil.encodeString(this.trueName, buf, pos);
		}
		isContans = CodecUtil.checkOption(optionSet, signature_flag);
		if (isContans) {
			pos += CodecUtil.encodeString(this.signature, buf, pos);
		}
		isContans = CodecUtil.checkOption(optionSet, school_flag);
		if (isContans) {
			pos += CodecUtil.encodeString(this.school, buf, pos);
		}
		isContans = CodecUtil.checkOption(optionSet, skill_flag);
		if (isContans) {
			pos += CodecUtil.encodeString(this.skill, buf, pos);
		}
		isContans = CodecUtil.checkOption(optionSet, interest_flag);
		if (isContans) {
			pos += CodecUtil.encodeString(this.interest, buf, pos);
		}
		// Written whatever the mask holds, matching the unconditional read in decode.
		pos += CodecUtil.encodeInt(this.infoState, buf, pos);
		isContans = CodecUtil.checkOption(optionSet, latitude_flag);
		if (isContans) {
			pos += CodecUtil.encodeFloat(this.latitude, buf, pos);
		}
		isContans = CodecUtil.checkOption(optionSet, longitude_flag);
		if (isContans) {
			pos += CodecUtil.encodeFloat(this.longitude, buf, pos);
		}

		// pos minus the start gives the bytes written; for the example above this is 47.
		return pos - posInBuf;
	}

	@Override
	public int decode(byte[] buf, int posInBuf) {
		// Reads the layout encode writes and returns the bytes consumed. Fields whose flag is
		// clear are not touched, so on a reused object they keep their earlier values, and on a
		// fresh object strings stay null and numbers stay 0.
		int pos = posInBuf;
		// The decoded mask replaces the local one, so the gates below follow the sender's bits.
		this.optionSet = CodecUtil.decodeNextInt(buf, pos);
		// The mask advances pos by a literal 4. Later steps add CodecUtil.currentDecodeSize, which
		// each decodeNext call sets, so it must be added straight after its own call and before
		// the next decode.
		pos += 4;
		this.respCode = CodecUtil.decodeNextInt(buf, pos);
		pos += CodecUtil.currentDecodeSize;
		this.userName = CodecUtil.decodeNextString(buf, pos);
		pos += CodecUtil.currentDecodeSize;
		this.nickName = CodecUtil.decodeNextString(buf, pos);
		pos += CodecUtil.currentDecodeSize;
		this.positiveEnergyScore = CodecUtil.decodeNextInt(buf, pos);
		pos += CodecUtil.currentDecodeSize;
		this.accountType = CodecUtil.decodeNextInt(buf, pos);
		pos += CodecUtil.currentDecodeSize;

		boolean isContans = CodecUtil.checkOption(optionSet, sex_flag);
		if (isContans) {
			// sex is read as one raw byte, mirroring encode.
			this.sex = buf[pos++];
		}
		isContans = CodecUtil.checkOption(optionSet, email_flag);
		if (isContans) {
			this.email = CodecUtil.decodeNextString(buf, pos);
			pos += CodecUtil.currentDecodeSize;
		}
		isContans = CodecUtil.checkOption(optionSet, mobile_flag);
		if (isContans) {
			this.mobile = CodecUtil.decodeNextString(buf, pos);
			pos += CodecUtil.currentDecodeSize;
		}
		isContans = CodecUtil.checkOption(optionSet, city_flag);
		if (isContans) {
			this.city = CodecUtil.decodeNextString(buf, pos);
			pos += CodecUtil.currentDecodeSize;
		}
		isContans = CodecUtil.checkOption(optionSet, cityCode_flag);
		if (isContans) {
			this.cityCode = CodecUtil.decodeNextString(buf, pos);
			pos += CodecUtil.currentDecodeSize;
		}
		isContans = CodecUtil.checkOption(optionSet, address_flag);
		if (isContans) {
			this.address = CodecUtil.decodeNextString(buf, pos);
			pos += CodecUtil.currentDecodeSize;
		}
		isContans = CodecUtil.checkOption(optionSet, hometown_flag);
		if (isContans) {
			this.hometown = CodecUtil.decodeNextString(buf, pos);
			pos += CodecUtil.currentDecodeSize;
		}
		isContans = CodecUtil.checkOption(optionSet, job_flag);
		if (isContans) {
			this.job = CodecUtil.decodeNextString(buf, pos);
			pos += CodecUtil.currentDecodeSize;
		}
		isContans = CodecUtil.checkOption(optionSet, company_flag);
		if (isContans) {
			this.company = CodecUtil.decodeNextString(buf, pos);
			pos += CodecUtil.currentDecodeSize;
		}
		isContans = CodecUtil.checkOption(optionSet, userPicUrl_flag);
		if (isContans) {
			this.userPicUrl = CodecUtil.decodeNextString(buf, pos);
			pos += CodecUtil.currentDecodeSize;
		}
		isContans = CodecUtil.checkOption(optionSet, birth_flag);
		if (isContans) {
			this.birth = CodecUtil.decodeNextString(buf, pos);
			pos += CodecUtil.currentDecodeSize;
		}
		isContans = CodecUtil.checkOption(optionSet, idType_flag);
		if (isContans) {
			// idType is read as one raw byte, just as sex is.
			this.idType = buf[pos++];
		}
		isContans = CodecUtil.checkOption(optionSet, identification_flag);
		if (isContans) {
			this.identification = CodecUtil.decodeNextString(buf, pos);
			pos += CodecUtil.currentDecodeSize;
		}
		isContans = CodecUtil.checkOption(optionSet, trueName_flag);
		if (isContans) {
			this.trueName = CodecUtil.decodeNextString(buf, pos);
			pos += CodecUtil.currentDecodeSize;
		}
		isContans = CodecUtil.checkOption(optionSet, signature_flag);
		if (isContans) {
			this.signature = CodecUtil.decodeNextString(buf, pos);
			pos += CodecUtil.currentDecodeSize;
		}
		isContans = CodecUtil.checkOption(optionSet, school_flag);
		if (isContans) {
			this.school = CodecUtil.decodeNextString(buf, pos);
			pos += CodecUtil.currentDecodeSize;
		}
		isContans = CodecUtil.checkOption(optionSet, skill_flag);
		if (isContans) {
			this.skill = CodecUtil.decodeNextString(buf, pos);
			pos += CodecUtil.currentDecodeSize;
		}
		isContans = CodecUtil.checkOption(optionSet, interest_flag);
		if (isContans) {
			this.interest = CodecUtil.decodeNextString(buf, pos);
			pos += CodecUtil.currentDecodeSize;
		}
		// infoState is read without a flag check, as in encode.
		this.infoState = CodecUtil.decodeNextInt(buf, pos);
		pos += CodecUtil.currentDecodeSize;
		isContans = CodecUtil.checkOption(optionSet, latitude_flag);
		if (isContans) {
			this.latitude = CodecUtil.decodeNextFloat(buf, pos);
			pos += CodecUtil.currentDecodeSize;
		}
		isContans = CodecUtil.checkOption(optionSet, longitude_flag);
		if (isContans) {
			this.longitude = CodecUtil.decodeNextFloat(buf, pos);
			pos += CodecUtil.currentDecodeSize;
		}

		// Bytes consumed, counted from posInBuf; the caller can add this to find the next message
		// in the buffer.
		return pos - posInBuf;
	}
}
