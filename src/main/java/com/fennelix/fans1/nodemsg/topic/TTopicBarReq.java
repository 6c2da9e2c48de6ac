/*
 * Request body with message id 1613 carrying only a user id string, which size, encode and decode
 * each handle.
 */
package com.fennelix.fans1.nodemsg.topic;

import com.fennelix.fans1.nodemsg.IReqMessage;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TTopicBarReq extends TMsgBody implements IReqMessage {

	public String userId;// 用户号

	@Override
	public int getMsgId() {
		return 1613;
	}

	@Override
	public int size() {
		int size = 0;
		size += CodecUtil.computStringEncodeSize(userId);
		return size;
	}

	@Override
	public int encode(byte[] dest, int beginAt) {
		int i = beginAt;
		i += CodecUtil.encodeString(userId, dest, i);
		return i - beginAt;
	}

	@Override
	public boolean checkVar() {
		// No field is checked, so even a null userId passes.
		return true;
	}

	@Override
	public int decode(byte[] src, int beginAt) {
		int i = beginAt;
		userId = CodecUtil.decodeNextString(src, i);
		i += CodecUtil.currentDecodeSize;
		return i - beginAt;
	}

}
