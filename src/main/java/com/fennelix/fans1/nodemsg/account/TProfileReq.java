/*
 * Requests a user's profile by user ID. The body is only the userID string, with no option set,
 * and checkVar passes that ID to StringUtils.isNotNullAndNotBlank.
 */
package com.fennelix.fans1.nodemsg.account;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TProfileReq extends TMsgBody implements IReqMessage {
	
	/**
	 * 用户ID
	 */
	public String userID;
	
	@Override
	public int getMsgId() {
		return 0x5E9;
	}


	@Override
	public String getMsgName() {
		return TProfileReq.class.getSimpleName();
	}

	@Override
	public int size() {
    	// There is no int header here, so the size is just the encoded userID.
    	int size = CodecUtil.computStringEncodeSize(userID);
		return size;
	}

	@Override
	public int encode(byte[] buf, final int offset) {
		int idx = offset;
		idx += CodecUtil.encodeString(userID, buf, idx);
		return idx - offset;
	}

	@Override
	public int decode(byte[] buf, final int offset) {
		int idx = offset;
		userID = CodecUtil.decodeNextString(buf, idx);
		// The bytes consumed are taken from currentDecodeSize once the string has been read.
		idx += CodecUtil.currentDecodeSize;
		return idx - offset;
	}


	@Override
	public boolean checkVar() {
		return StringUtils.isNotNullAndNotBlank(userID);
	}

}
