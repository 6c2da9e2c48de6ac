/*
 * Request body holding one userName string with no optionSet prefix; checkVar requires it to pass
 * StringUtils.isNotNullAndNotBlank before the request counts as valid.
 */
package com.fennelix.fans1.nodemsg.account;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.MsgNameDef;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TAccountVerifyReq extends TMsgBody implements IReqMessage {

	public String userName;
		
	@Override
	public int getMsgId() {
		return MsgNameDef.MSG_ACCOUNT_VERIFY_REQ; 
	}

	@Override
	public String getMsgName() {
		return TAccountVerifyReq.class.getSimpleName();
	}

	@Override
	public int size() {
		// The size is only the encoded length of userName, matching the single string that encode
		// writes.
		int size = 0;
		//String userName
		size += CodecUtil.computStringEncodeSize(userName);
		return size;
	}

	@Override
	public int encode(byte[] bs, int offset) {
		int temp = offset;
		//String userName
		temp += CodecUtil.encodeString(userName, bs, temp);
		return temp - offset;
	}

	@Override
	public int decode(byte[] data, int offset) {
		int temp = offset;
		//String userName
		userName = CodecUtil.decodeNextString(data, temp);
		temp += CodecUtil.currentDecodeSize;
		return temp - offset;
	}
	
	@Override
	public boolean checkVar() {
		return StringUtils.isNotNullAndNotBlank(userName);
	}
}
