/*
 * Request 1515 holds a single userID string, encoded and decoded as that one string with no option
 * mask.
 */
package com.fennelix.fans1.nodemsg.account;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TSimpleStatisticsReq extends TMsgBody implements IReqMessage{
	public String userID;

	@Override
	public int getMsgId() {
		return 1515;
	}

	@Override
	public String getMsgName() {
		return TSimpleStatisticsReq.class.getSimpleName();
	}

	@Override
	public int size() {
		// The total is just the encoded size of userID, with nothing fixed-width.
		int len = CodecUtil.computStringEncodeSize(this.userID);

		return len;
	}

	@Override
	public int encode(byte[] buf, int posInBuf) {
		int pos = posInBuf;
		pos += CodecUtil.encodeString(this.userID, buf, pos);

		return pos - posInBuf;
	}

	@Override
	public int decode(byte[] buf, int posInBuf) {
		int pos = posInBuf;
		this.userID = CodecUtil.decodeNextString(buf, pos);
		pos += CodecUtil.currentDecodeSize;

		return pos - posInBuf;
	}

	@Override
	public boolean checkVar() {
		// The request is rejected unless userID passes StringUtils.isNotNullAndNotBlank.
		return StringUtils.isNotNullAndNotBlank(userID);
	}
}
