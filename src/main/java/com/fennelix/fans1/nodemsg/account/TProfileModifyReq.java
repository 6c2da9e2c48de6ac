/*
 * Holds a profile update for one user and converts it to and from bytes. Only userID is always
 * sent; each other field travels only when its bit is set in optionSet, which is written first so
 * the reader knows which fields follow. size, encode and decode visit the fields in one fixed
 * order, nickName through interest, and must stay in step. A field added, removed or moved in one
 * method has to change the same way in the other two, or decode reads later fields from the wrong
 * offset.
 */
package com.fennelix.fans1.nodemsg.account;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TProfileModifyReq extends TMsgBody implements IReqMessage {
	
	/**
	 * 用户ID
	 */
	public String userID;
	
	/**
	 * 昵称
	 */
	public String nickName;
	
	/**
	 * 性别
	 */
	public byte sex;
	
	/**
	 * 邮箱
	 */
	public String email;
	
	/**
	 * 手机号
	 */
	public String mobile;
	
	/**
	 * 城市名称
	 */
	public String city;
	
	/**
	 * 城市编码
	 */
	public String cityCode;
	
	/**
	 * 居住地址
	 */
	public String address;
	
	/**
	 * 家乡
	 */
	public String hometown;
	
	/**
	 * 行业/ 职位
	 */
	public String job;
	
    /**
     * company
     */
    public String company;

	/**
	 * 生日
	 */
	public String birth;
	
	/**
	 * 证件类型
	 */
	public byte idType;
	
	/**
	 * 证件号
	 */
	public String identification;
	
	/**
	 * 真实姓名
	 */
	public String trueName;
	
	/**
	 * 个签
	 */
	public String signature;
	
	/**
	 * 毕业院校
	 */
	public String school;
	
	/**
	 * 特长
	 */
	public String skill;
	
	/**
	 * 兴趣爱好
	 */
	public String interest;
	
	
	/**
	 * Each flag is a distinct single bit, from 0x1 up to 0x20000, so all of them fit in the int
	 * optionSet and can be combined; for example, 0x5 is nickName_flag | email_flag. A field whose
	 * bit is clear is neither sized nor written, whatever value it holds.
	 */
	public static final int nickName_flag = 0x1;
	public static final int sex_flag = 0x2;
	public static final int email_flag = 0x4;
	public static final int mobile_flag = 0x8;
	public static final int city_flag = 0x10;
	public static final int cityCode_flag = 0x20;
	public static final int address_flag = 0x40;
	public static final int hometown_flag = 0x80;
	public static final int job_flag = 0x100;
    /**
     * company and birth sit between job and idType in the field order of all three methods.
     */
    public static final int company_flag = 0x200;
    public static final int birth_flag = 0x400;
	public static final int idType_flag = 0x800;
	public static final int identification_flag = 0x1000;
	public static final int trueName_flag = 0x2000;
	public static final int signature_flag = 0x4000;
	public static final int school_flag = 0x8000;
	public static final int skill_flag = 0x10000;
	public static final int interest_flag = 0x20000;


	@Override
	public int getMsgId() {
		return 0x5E7;
	}

	@Override
	public String getMsgName() {
		return TProfileModifyReq.class.getSimpleName();
	}

	@Override
	public int size() {
    	// Count the int header for optionSet and the mandatory userID first; each optional field
    	// then adds its own size only under its flag. With optionSet 0x6 (sex and email), the
    	// total is the int size, userID's encoded size, one byte for sex and email's encoded size.
    	int size = CodecUtil.BYTE_SIZEOF_INT;
    	size += CodecUtil.computStringEncodeSize(userID);

        // Each check here must use the same flag as the matching branch in encode and decode.
        if (CodecUtil.checkOption(optionSet, nickName_flag)) {
        	size += CodecUtil.computStringEncodeSize(nickName);
        }
        
        if (CodecUtil.checkOption(optionSet, sex_flag)) {
        	// sex is a single raw byte, so it adds BYTE_SIZEOF_BYTE rather than a string size.
        	size += CodecUtil.BYTE_SIZEOF_BYTE;	        
        }
        
        if (CodecUtil.checkOption(optionSet, email_flag)) {
        	size += CodecUtil.computStringEncodeSize(email);	        
        }
        
        if (CodecUtil.checkOption(optionSet, mobile_flag)) {
        	size += CodecUtil.computStringEncodeSize(mobile);
        }
        
        if (CodecUtil.checkOption(optionSet, city_flag)) {
        	size += CodecUtil.computStringEncodeSize(city);
        }
        
        if (CodecUtil.checkOption(optionSet, cityCode_flag)) {
        	size += CodecUtil.computStringEncodeSize(cityCode);
        }
        
        if (CodecUtil.checkOption(optionSet, address_flag)) {
        	size += CodecUtil.computStringEncodeSize(address);
        }
        
        if (CodecUtil.checkOption(optionSet, hometown_flag)) {
        	size += CodecUtil.computStringEncodeSize(hometown);
        }
        
        if (CodecUtil.checkOption(optionSet, job_flag)) {
        	size += CodecUtil.computStringEncodeSize(job);
        }
        
        if (CodecUtil.checkOption(optionSet, company_flag)) {
            size += CodecUtil.computStringEncodeSize(company);
        }
        if (CodecUtil.checkOption(optionSet, birth_flag)) {
            size += CodecUtil.computStringEncodeSize(birth);
        }
        
        if (CodecUtil.checkOption(optionSet, idType_flag)) {
        	// idType, like sex, is counted as one raw byte.
        	size += CodecUtil.BYTE_SIZEOF_BYTE;
        }
        
        if (CodecUtil.checkOption(optionSet, identification_flag)) {
        	size += CodecUtil.computStringEncodeSize(identification);
        }
        
        if (CodecUtil.checkOption(optionSet, trueName_flag)) {
        	size += CodecUtil.computStringEncodeSize(trueName);
        }
        
        if (CodecUtil.checkOption(optionSet, signature_flag)) {
        	size += CodecUtil.computStringEncodeSize(signature);
        }
        
        if (CodecUtil.checkOption(optionSet, school_flag)) {
        	size += CodecUtil.computStringEncodeSize(school);
        }
        
        if (CodecUtil.checkOption(optionSet, skill_flag)) {
        	size += CodecUtil.computStringEncodeSize(skill);
        }
        
        if (CodecUtil.checkOption(optionSet, interest_flag)) {
        	size += CodecUtil.computStringEncodeSize(interest);
        }

		// With optionSet 0 the result is just the int header plus userID.
		return size;
	}

	@Override
	public int encode(byte[] buf, final int offset) {
		int idx = offset;
		// optionSet goes out first so decode can read it before any optional field; userID follows
		// unconditionally.
		idx += CodecUtil.encodeInt(optionSet, buf, idx);
		idx += CodecUtil.encodeString(userID, buf, idx);

        if (CodecUtil.checkOption(optionSet, nickName_flag)) {
        	// The value returned by encodeString is added to idx, so the next field lands
        	// immediately after this one.
        	idx += CodecUtil.encodeString(nickName, buf, idx);
        }
        
        if (CodecUtil.checkOption(optionSet, sex_flag)) {
        	// The byte is stored directly into buf and idx steps by one, matching the
        	// BYTE_SIZEOF_BYTE that size counts.
        	buf[idx++] = sex;
        }
        
        if (CodecUtil.checkOption(optionSet, email_flag)) {
        	idx += CodecUtil.encodeString(email, buf, idx);
        }
        
        if (CodecUtil.checkOption(optionSet, mobile_flag)) {
        	idx += CodecUtil.encodeString(mobile, buf, idx);
        }
        
        if (CodecUtil.checkOption(optionSet, city_flag)) {
        	idx += CodecUtil.encodeString(city, buf, idx);
        }
        
        if (CodecUtil.checkOption(optionSet, cityCode_flag)) {
        	idx += CodecUtil.encodeString(cityCode, buf, idx);
        }
        
        if (CodecUtil.checkOption(optionSet, address_flag)) {
        	idx += CodecUtil.encodeString(address, buf, idx);
        }
        
        if (CodecUtil.checkOption(optionSet, hometown_flag)) {
        	idx += CodecUtil.encodeString(hometown, buf, idx);
        }
        
        if (CodecUtil.checkOption(optionSet, job_flag)) {
        	idx += CodecUtil.encodeString(job, buf, idx);
        }
        
        if (CodecUtil.checkOption(optionSet, company_flag)) {
            idx += CodecUtil.encodeString(company, buf, idx);
        }
        if (CodecUtil.checkOption(optionSet, birth_flag)) {
            idx += CodecUtil.encodeString(birth, buf, idx);
        }
        
        if (CodecUtil.checkOption(optionSet, idType_flag)) {
        	// This is the same one-byte write as for sex; its place after birth and before
        	// identification must match decode.
        	buf[idx++] = idType;
        }
        
        if (CodecUtil.checkOption(optionSet, identification_flag)) {
        	idx += CodecUtil.encodeString(identification, buf, idx);
        }
        
        if (CodecUtil.checkOption(optionSet, trueName_flag)) {
        	idx += CodecUtil.encodeString(trueName, buf, idx);
        }
        
        if (CodecUtil.checkOption(optionSet, signature_flag)) {
        	idx += CodecUtil.encodeString(signature, buf, idx);
        }
        
        if (CodecUtil.checkOption(optionSet, school_flag)) {
        	idx += CodecUtil.encodeString(school, buf, idx);
        }
        
        if (CodecUtil.checkOption(optionSet, skill_flag)) {
        	idx += CodecUtil.encodeString(skill, buf, idx);
        }
        
        if (CodecUtil.checkOption(optionSet, interest_flag)) {
        	idx += CodecUtil.encodeString(interest, buf, idx);
        }
		// The result is the number of bytes written since offset; size computes the same sum from
		// the same optionSet and field values.
		return idx - offset;
	}

	@Override
	public int decode(byte[] buf, final int offset) {
		int idx = offset;
		// Read the option set first, because every later branch tests this decoded value to decide
		// whether its field is present in buf.
		optionSet = CodecUtil.decodeNextInt(buf, idx);
		idx += CodecUtil.BYTE_SIZEOF_INT;

		// Optional fields whose flag is clear are skipped and keep whatever value this object
		// already held, since decode does not reset them.
		userID = CodecUtil.decodeNextString(buf, idx);
		idx += CodecUtil.currentDecodeSize;
      
        if (CodecUtil.checkOption(optionSet, nickName_flag)) {
        	nickName = CodecUtil.decodeNextString(buf, idx);
        	idx += CodecUtil.currentDecodeSize;
        }
        
        if(CodecUtil.checkOption(optionSet, sex_flag))
        {
            // One raw byte is read back with no length prefix, mirroring the direct write in
            // encode.
            sex = buf[idx++];
        }
        
        if (CodecUtil.checkOption(optionSet, email_flag)) {
        	email = CodecUtil.decodeNextString(buf, idx);
        	idx += CodecUtil.currentDecodeSize;
        }
        
        if (CodecUtil.checkOption(optionSet, mobile_flag)) {
        	mobile = CodecUtil.decodeNextString(buf, idx);
        	idx += CodecUtil.currentDecodeSize;
        }
        
        if (CodecUtil.checkOption(optionSet, city_flag)) {
        	city = CodecUtil.decodeNextString(buf, idx);
        	idx += CodecUtil.currentDecodeSize;
        }
        
        if (CodecUtil.checkOption(optionSet, cityCode_flag)) {
        	cityCode = CodecUtil.decodeNextString(buf, idx);
        	idx += CodecUtil.currentDecodeSize;
        }
        
        if (CodecUtil.checkOption(optionSet, address_flag)) {
        	address = CodecUtil.decodeNextString(buf, idx);
        	idx += CodecUtil.currentDecodeSize;
        }
        
        if (CodecUtil.checkOption(optionSet, hometown_flag)) {
        	hometown = CodecUtil.decodeNextString(buf, idx);
        	idx += CodecUtil.currentDecodeSize;
        }
        
        if (CodecUtil.checkOption(optionSet, job_flag)) {
        	job = CodecUtil.decodeNextString(buf, idx);
        	idx += CodecUtil.currentDecodeSize;
        }
        
        if (CodecUtil.checkOption(optionSet, company_flag)) {
            company = CodecUtil.decodeNextString(buf, idx);
            idx += CodecUtil.currentDecodeSize;
        }
        if (CodecUtil.checkOption(optionSet, birth_flag)) {
            birth = CodecUtil.decodeNextString(buf, idx);
            idx += CodecUtil.currentDecodeSize;
        }
        
        if (CodecUtil.checkOption(optionSet, idType_flag)) {
        	// idType is read the same way, right after birth and before identification.
        	idType = buf[idx++];
        }
        
        if (CodecUtil.checkOption(optionSet, identification_flag)) {
        	identification = CodecUtil.decodeNextString(buf, idx);
        	idx += CodecUtil.currentDecodeSize;
        }
        
        if (CodecUtil.checkOption(optionSet, trueName_flag)) {
        	trueName = CodecUtil.decodeNextString(buf, idx);
        	idx += CodecUtil.currentDecodeSize;
        }
        
        if (CodecUtil.checkOption(optionSet, signature_flag)) {
        	signature = CodecUtil.decodeNextString(buf, idx);
        	idx += CodecUtil.currentDecodeSize;
        }
        
        if (CodecUtil.checkOption(optionSet, school_flag)) {
        	school = CodecUtil.decodeNextString(buf, idx);
        	idx += CodecUtil.currentDecodeSize;
        }
        
        if (CodecUtil.checkOption(optionSet, skill_flag)) {
        	skill = CodecUtil.decodeNextString(buf, idx);
        	idx += CodecUtil.currentDecodeSize;
        }
        
        if (CodecUtil.checkOption(optionSet, interest_flag)) {
        	interest = CodecUtil.decodeNextString(buf, idx);
        	idx += CodecUtil.currentDecodeSize;
        }
		// Returns the bytes consumed from offset; for a body produced by encode, this equals what
		// encode returned.
		return idx - offset;
	}

	@Override
	public boolean checkVar() {
		// Only userID is checked; the optional fields are not validated here, whatever optionSet
		// says.
		return StringUtils.isNotNullAndNotBlank(userID);
	}

	@Override
	public String toString() {
		// Prints every field regardless of optionSet, so unflagged fields show their current
		// values, null or 0 if never set.
		return "TProfileModifyReq{" +
				"userID='" + userID + '\'' +
				", nickName='" + nickName + '\'' +
				", sex=" + sex +
				", email='" + email + '\'' +
				", mobile='" + mobile + '\'' +
				", city='" + city + '\'' +
				", cityCode='" + cityCode + '\'' +
				", address='" + address + '\'' +
				", hometown='" + hometown + '\'' +
				", job='" + job + '\'' +
				", company='" + company + '\'' +
				", birth='" + birth + '\'' +
				", idType=" + idType +
				", identification='" + identification + '\'' +
				", trueName='" + trueName + '\'' +
				", signature='" + signature + '\'' +
				", school='" + school + '\'' +
				", skill='" + skill + '\'' +
				", interest='" + interest + '\'' +
				'}';
	}
}
