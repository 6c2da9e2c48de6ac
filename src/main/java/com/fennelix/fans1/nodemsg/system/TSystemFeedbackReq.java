/*
 * Request body with message id 1661 carrying a user id and a free-text description. encode and
 * decode both use the order userID then description, and size sums the two string sizes so the
 * buffer matches what encode writes.
 */
package com.fennelix.fans1.nodemsg.system;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TSystemFeedbackReq extends TMsgBody implements IReqMessage {

	public String userID;
	public String description;


	public TSystemFeedbackReq() {
	}

	@Override
	public int getMsgId() {
		return 1661;
	}
	
	@Override
	public int size() {
		int len = 0;
		len += CodecUtil.computStringEncodeSize(this.userID);
		len += CodecUtil.computStringEncodeSize(this.description);
		return len;
	}

	@Override
	public int encode(byte[] dest, int beginAt) {
		int i = beginAt;
		i += CodecUtil.encodeString(userID, dest, i);
		i += CodecUtil.encodeString(description, dest, i);
		return i - beginAt;
	}

	@Override
	public int decode(byte[] src, int beginAt) {
		int i = beginAt;
		this.userID = CodecUtil.decodeNextString(src, i);
		i += CodecUtil.currentDecodeSize;

		this.description = CodecUtil.decodeNextString(src, i);
		i += CodecUtil.currentDecodeSize;
		return i - beginAt;
	}


	@Override
	public boolean checkVar() {
		// Both fields go to StringUtils in one call, so the request is accepted or rejected on the
		// two values together.
		return StringUtils.isNotNullAndNotBlank(userID, description);
	}
}
