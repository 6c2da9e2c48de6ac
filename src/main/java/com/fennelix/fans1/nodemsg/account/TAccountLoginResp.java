/*
 * Login response made of an int optionSet and an int respCode, then userID and nickName only when
 * their flags are set in optionSet. The sender sets optionSet before size and encode. decode reads
 * optionSet first and uses it to decide which optional strings follow, so both ends must agree on
 * the flag values and on userID coming before nickName.
 */
package com.fennelix.fans1.nodemsg.account;

import com.fennelix.fans1.nodemsg.MsgNameDef;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TAccountLoginResp extends TMsgBody {

	public int respCode;
	//-1验证失败 0登录成功 
	public String userID;
	public static final int userID_flag = 1;
	//登录成功时返回用户ID
	
	public String nickName;
	public static final int nickName_flag = 2;
	//登录成功时，返回昵称
	
	@Override
	public int getMsgId() {
		return MsgNameDef.MSG_ACCOUNT_LOGIN_RESP;
	}

	@Override
	public String getMsgName() {
		return TAccountLoginResp.class.getSimpleName();
	}

	@Override
	public int size() {
		// Starts at 8 for the two ints. With neither flag set the body is just these 8 bytes, and
		// userID and nickName are not sent even if they are non-null.
		int size = 8;//optionSet+respCode
		//String userID -可选包
		if(CodecUtil.checkOption(this.optionSet, userID_flag))
			size += CodecUtil.computStringEncodeSize(userID);
		//String nickName - 可选包
		if(CodecUtil.checkOption(this.optionSet, nickName_flag))
			size += CodecUtil.computStringEncodeSize(nickName);
		return size;
	}

	@Override
	public int encode(byte[] bs, int offset) {
		int temp = offset;
		temp += CodecUtil.encodeInt(this.optionSet, bs, temp);
		//int respCode
		temp += CodecUtil.encodeInt(respCode, bs, temp);
		//String userID
		if(CodecUtil.checkOption(this.optionSet,userID_flag))
			temp += CodecUtil.encodeString(userID, bs, temp);
		//nickName
		if(CodecUtil.checkOption(this.optionSet, nickName_flag))
			temp += CodecUtil.encodeString(nickName, bs, temp);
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
			// A string is read only when its flag is set; otherwise the field keeps its previous
			// value, which is null on a fresh object.
			userID = CodecUtil.decodeNextString(data, temp);
			temp += CodecUtil.currentDecodeSize;
		}		
		//String nickName
		if(CodecUtil.checkOption(this.optionSet, nickName_flag)) {
			nickName = CodecUtil.decodeNextString(data, temp);
			temp += CodecUtil.currentDecodeSize;
		}	
		return temp - offset;
	}

}
