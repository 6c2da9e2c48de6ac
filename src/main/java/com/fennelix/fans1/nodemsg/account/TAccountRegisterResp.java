/*
 * Registration response made of an int optionSet and an int respCode, followed by userID only when
 * userID_flag is set in optionSet; decode reads optionSet first to know whether the string
 * follows.
 */
package com.fennelix.fans1.nodemsg.account;

import com.fennelix.fans1.nodemsg.MsgNameDef;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TAccountRegisterResp extends TMsgBody {

	public int respCode;
	//-2用户已存在 
	//-1注册失败 
	//0登录成功 
	//1用户格式错误  
	//2密码格式错误  
	//3昵称格式错误
	
	public String userID;
	public static final int userID_flag = 1;
	//注册成功时返回用户ID
	
	@Override
	public int getMsgId() {
		return MsgNameDef.MSG_ACCOUNT_REGISTER_RESP;
	}

	@Override
	public String getMsgName() {
		return TAccountRegisterResp.class.getSimpleName();
	}

	@Override
	public int size() {
		// With the flag clear the body is exactly 8 bytes; setting it adds the encoded size of
		// userID.
		int size = 8;//optionSet+respCode
		//String userID -可选包
		if(CodecUtil.checkOption(this.optionSet, userID_flag))
			size += CodecUtil.computStringEncodeSize(userID);
		return size;
	}

	@Override
	public int encode(byte[] bs, int offset) {
		int temp = offset;
		// optionSet goes out ahead of respCode so the receiver has the flags before it reaches any
		// optional field.
		temp += CodecUtil.encodeInt(this.optionSet, bs, temp);
		//int respCode
		temp += CodecUtil.encodeInt(respCode, bs, temp);
		//String userID
		if(CodecUtil.checkOption(this.optionSet,userID_flag))
			temp += CodecUtil.encodeString(userID, bs, temp);
		return temp - offset;
	}

	@Override
	public int decode(byte[] data, int offset) {
		int temp = offset;
		this.optionSet = CodecUtil.decodeNextInt(data, temp);
		temp += CodecUtil.currentDecodeSize;
		//int respCode
		respCode = CodecUtil.decodeNextInt(data, temp);
		temp += CodecUtil.currentDecodeSize;
		//String userID
		if(CodecUtil.checkOption(this.optionSet, userID_flag)) {
			// Without the flag userID is not read and keeps its prior value, which is null on a
			// new instance.
			userID = CodecUtil.decodeNextString(data, temp);
			temp += CodecUtil.currentDecodeSize;
		}
		return temp - offset;
	}

}
