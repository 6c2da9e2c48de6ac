/*
 * Login request body holding userName and cryptPasswd as two encoded strings, with no optionSet
 * prefix; size, encode and decode all handle userName first and cryptPasswd second.
 */
package com.fennelix.fans1.nodemsg.account;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.MsgNameDef;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TAccountLoginReq extends TMsgBody implements IReqMessage {

	public String userName;
	public String cryptPasswd;
		
	@Override
	public int getMsgId() {
		return MsgNameDef.MSG_ACCOUNT_LOGIN_REQ; 
	}

	@Override
	public String getMsgName() {
		return TAccountLoginReq.class.getSimpleName();
	}

	@Override
	public int size() {
		// size has to agree with encode, which writes the same two strings; the body has no
		// fixed-length part.
		int size = 0;
		//String userName
		size += CodecUtil.computStringEncodeSize(userName);
		//String passwd
		size += CodecUtil.computStringEncodeSize(cryptPasswd);
		return size;
	}

	@Override
	public int encode(byte[] bs, int offset) {
		int temp = offset;
		//String userName
		temp += CodecUtil.encodeString(userName, bs, temp);
		//String passwd
		temp += CodecUtil.encodeString(cryptPasswd, bs, temp);
		return temp - offset;
	}

	@Override
	public int decode(byte[] data, int offset) {
		// Each string's encoded length comes from CodecUtil.currentDecodeSize, so temp must be
		// advanced before the next decodeNextString call.
		int temp = offset;
		//String userName
		userName = CodecUtil.decodeNextString(data, temp);
		temp += CodecUtil.currentDecodeSize;
		//String passwd
		cryptPasswd = CodecUtil.decodeNextString(data, temp);
		temp += CodecUtil.currentDecodeSize;
		return temp - offset;
	}
	
	@Override
	public String toString(){
		return "TAccountLoginReq [userName=" + userName + ", cryptPasswd="
				+ cryptPasswd + "]";
	}
	@Override
	public boolean checkVar() {
		// decode accepts whatever strings arrive, so this is the check that rejects a request
		// whose userName or cryptPasswd fails StringUtils.isNotNullAndNotBlank.
		return StringUtils.isNotNullAndNotBlank(this.userName, this.cryptPasswd);
	}
}
