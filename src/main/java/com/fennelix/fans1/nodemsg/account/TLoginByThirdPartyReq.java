/*
 * Requests login through an outside account. It carries openID, nickName and a type code, encoded
 * as two strings and then a 4-byte int, with no option mask.
 */
package com.fennelix.fans1.nodemsg.account;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TLoginByThirdPartyReq extends TMsgBody implements  IReqMessage{
	/**
	 * The two declared type codes are 1 and 2, the second being the first shifted left once.
	 */
	public static final int THIRD_PARTH_TYPE_TENCENT_QQ = 1;
    public static final int THIRD_PARTY_TYPE_SINA_WEIBO = THIRD_PARTH_TYPE_TENCENT_QQ << 1;

	public String openID;
	public String nickName;
	public int thirdPartyType;
	@Override
	public int getMsgId() {
		return 1517;
	}
	@Override
	public String getMsgName() {
		return TLoginByThirdPartyReq.class.getSimpleName();
	}

	@Override
	public int size() {
		int size = CodecUtil.computStringEncodeSize(openID)
				+ CodecUtil.computStringEncodeSize(nickName) + 4;
		return size;
	}

	@Override
	public int encode(byte[] bytes, int offset) {
		int bOffset = offset;

		offset += CodecUtil.encodeString(openID, bytes, offset);
		offset += CodecUtil.encodeString(nickName, bytes, offset);
		offset += CodecUtil.encodeInt(thirdPartyType, bytes, offset);

		return offset - bOffset;
	}

	@Override
	public int decode(byte[] bytes, int offset) {
		int bOffset = offset;

		openID = CodecUtil.decodeNextString(bytes, offset);
		offset += CodecUtil.currentDecodeSize;

		nickName = CodecUtil.decodeNextString(bytes, offset);
		offset += CodecUtil.currentDecodeSize;

		thirdPartyType = CodecUtil.decodeNextInt(bytes, offset);
		// A fixed 4 is used for the int, the same width that size() adds.
		offset += 4;

		return offset - bOffset;
	}

	@Override
	public boolean checkVar() {
		// nickName is not checked. Any positive thirdPartyType passes, not only the two declared
		// constants.
		return StringUtils.isNotNullAndNotBlank(openID) && thirdPartyType > 0;
	}

}
