/*
 * Request 1529 sends an openID string followed by a 4-byte thirdPartyType. The values 1 and 2 of
 * thirdPartyType are named by the constants below.
 */
package com.fennelix.fans1.nodemsg.account;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

/**
 * 检查第三方帐号(e.g:QQ、微博)是否已经绑定过本系统
 *
 */
public class TThirdPartyCheckReq extends TMsgBody implements IReqMessage {

	public static final int THIRD_PARTH_TYPE_TENCENT_QQ = 1;
	public static final int THIRD_PARTY_TYPE_SINA_WEIBO = 2;

	public String openID;

	/**
	 * 取值见THIRD_PARTH_TYPE_TENCENT_QQ、THIRD_PARTY_TYPE_SINA_WEIBO
	 */
	public int thirdPartyType;

	@Override
	public int getMsgId() {
		return 1529;
	}

	@Override
	public String getMsgName() {
		// getClass() makes a subclass report its own simple name rather than TThirdPartyCheckReq.
		return this.getClass().getSimpleName();
	}

	@Override
	public int size() {
		// The openID size plus 4 for the type; an openID that encodes to 34 bytes gives 38.
		return CodecUtil.computStringEncodeSize(openID) + 4;
	}

	@Override
	public int encode(byte[] buf, int posInBuf) {
		int pos = posInBuf;
		pos += CodecUtil.encodeString(openID, buf, pos);
		pos += CodecUtil.encodeInt(thirdPartyType, buf, pos);

		return pos - posInBuf;
	}

	@Override
	public int decode(byte[] buf, int posInBuf) {
		int pos = posInBuf;
		this.openID = CodecUtil.decodeNextString(buf, pos);
		pos += CodecUtil.currentDecodeSize;
		this.thirdPartyType = CodecUtil.decodeNextInt(buf, pos);
		// The int advances pos by a literal 4, matching the 4 that size adds.
		pos += 4;

		return pos - posInBuf;
	}

	@Override
	public boolean checkVar() {
		// Passes only when openID passes isNotNullAndNotBlank and thirdPartyType is above 0, so a
		// type of 0 or below fails even with a valid openID.
		return StringUtils.isNotNullAndNotBlank(openID) &&
				thirdPartyType > 0;
	}

}
