/*
 * Registration request body of three strings, userName, nickName and cryptPasswd, with no
 * optionSet. size, encode and decode all use that order, and checkVar rejects the request unless
 * all three pass StringUtils.isNotNullAndNotBlank.
 */
package com.fennelix.fans1.nodemsg.account;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.MsgNameDef;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TAccountRegisterReq extends TMsgBody implements IReqMessage {

	public String userName;
	public String nickName;
	public String cryptPasswd;
		
	@Override
	public int getMsgId() {
		return MsgNameDef.MSG_ACCOUNT_REGISTER_REQ; 
	}

	@Override
	public String getMsgName() {
		return TAccountRegisterReq.class.getSimpleName();
	}

	@Override
	public int size() {
		// The body has no fixed part, so its size is just the three encoded string lengths added
		// up.
		int size = 0;
		//String userName
		size += CodecUtil.computStringEncodeSize(userName);
		//String nickName
		size += CodecUtil.computStringEncodeSize(nickName);
		//String passwd
		size += CodecUtil.computStringEncodeSize(cryptPasswd);
		return size;
	}

	@Override
	public int encode(byte[] bs, int offset) {
		int temp = offset;
		//String userName
		temp += CodecUtil.encodeString(userName, bs, temp);
		//String nickName
		temp += CodecUtil.encodeString(nickName, bs, temp);
		//String passwd
		temp += CodecUtil.encodeString(cryptPasswd, bs, temp);
		return temp - offset;
	}

	@Override
	public int decode(byte[] data, int offset) {
		int temp = offset;
		//String userName
		userName = CodecUtil.decodeNextString(data, temp);
		temp += CodecUtil.currentDecodeSize;
		//String nickName
		nickName = CodecUtil.decodeNextString(data, temp);
		temp += CodecUtil.currentDecodeSize;
		//String passwd
		cryptPasswd = CodecUtil.decodeNextString(data, temp);
		temp += CodecUtil.currentDecodeSize;
		return temp - offset;
	}
	
	@Override
	public boolean checkVar() {
		return StringUtils.isNotNullAndNotBlank(userName, nickName, cryptPasswd);
	}
}
