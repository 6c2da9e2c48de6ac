/*
 * Carries a user ID and a picture URL for a portrait update. There is no option set: both strings
 * are always sized, encoded and decoded, userId first and then userPicUrl, and size counts nothing
 * beyond those two strings.
 */
package com.fennelix.fans1.nodemsg.account;

import com.fennelix.fans1.nodemsg.IReqMessage;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TPortraitUpdateReq extends TMsgBody implements IReqMessage {
	
	/**
	 * 用户ID
	 */
	public String userId;
	
	public String userPicUrl;
	
	@Override
	public int getMsgId() {
		return 1525;
	}

	@Override
	public String getMsgName() {
		return getClass().getSimpleName();
	}

	@Override
	public void print() {
		
	}

	@Override
	public boolean checkVar() {
		return true;
	}

	@Override
	public int size() {
    	int size = 0;
		size += CodecUtil.computStringEncodeSize(userId);
	    size += CodecUtil.computStringEncodeSize(userPicUrl);
		return size;
	}

	@Override
	public int encode(byte[] buf, final int offset) {
		int idx = offset;
		idx += CodecUtil.encodeString(userId, buf, idx);
		idx += CodecUtil.encodeString(userPicUrl, buf, idx);
		return idx - offset;
	}

	@Override
	public int decode(byte[] buf, final int offset) {
		int idx = offset;
		// After each decodeNextString call, idx advances by currentDecodeSize, so the second
		// string is read right after the first.
		userId = CodecUtil.decodeNextString(buf, idx);
		idx += CodecUtil.currentDecodeSize;
		userPicUrl = CodecUtil.decodeNextString(buf, idx);
		idx += CodecUtil.currentDecodeSize;
		return idx - offset;
	}

}
