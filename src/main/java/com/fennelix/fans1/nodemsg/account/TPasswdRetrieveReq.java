/*
 * Holds a password-retrieval request and converts it to and from bytes. On the wire it is an int
 * option set, then userID and userName, then email and mobile only when their flags are set in
 * optionSet. size, encode and decode walk these fields in the same order, so a change to one must
 * be made in the other two as well.
 */
package com.fennelix.fans1.nodemsg.account;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TPasswdRetrieveReq extends TMsgBody implements IReqMessage {
	/**
	 * 用户ID
	 */
	public String userID;
	/**
	 * 用户名
	 */
	public String userName;
	/**
	 * 邮箱
	 */
	public String email;
	
	/**
	 * 手机号
	 */
	public String mobile;
	
	
	/**
	 * These are the bits tested in optionSet for the two optional strings. With optionSet 0x3 both
	 * follow userName, email first, while 0x2 carries only mobile.
	 */
	public static final int email_flag = 0x1;
	public static final int mobile_flag = 0x2;
	

	@Override
	public int getMsgId() {
		return 0x3AF3;
	}

	@Override
	public String getMsgName() {
		return TPasswdRetrieveReq.class.getSimpleName();
	}

	@Override
	public int size() {
    	// Start with the int that carries optionSet, then add each present string's encoded size
    	// so the total matches what encode writes.
    	int size = CodecUtil.BYTE_SIZEOF_INT;
    	size = size + CodecUtil.computStringEncodeSize(userID);
    	size = size + CodecUtil.computStringEncodeSize(userName);
    	
        if (CodecUtil.checkOption(optionSet, email_flag)) {
        	size = size + CodecUtil.computStringEncodeSize(email);	        
        }
        
        if (CodecUtil.checkOption(optionSet, mobile_flag)) {
        	size = size + CodecUtil.computStringEncodeSize(mobile);
        }

		return size;
	}

	@Override
	public int encode(final byte[] buf, final int offset) {
		// optionSet is written before the strings and email comes before mobile; decode reads back
		// in this exact order.
		int idx = offset;
		idx = idx + CodecUtil.encodeInt(optionSet, buf, idx);
		idx = idx + CodecUtil.encodeString(userID, buf, idx);
		idx = idx + CodecUtil.encodeString(userName, buf, idx);

        if (CodecUtil.checkOption(optionSet, email_flag)) {
        	idx = idx + CodecUtil.encodeString(email, buf, idx);
        }
        
        if (CodecUtil.checkOption(optionSet, mobile_flag)) {
        	idx = idx + CodecUtil.encodeString(mobile, buf, idx);
        }
		return idx - offset;
	}

	@Override
	public int decode(final byte[] buf, final int offset) {
		int idx = offset;
		// optionSet must be read first because it decides which optional strings follow.
		optionSet = CodecUtil.decodeNextInt(buf, idx);
		idx += CodecUtil.BYTE_SIZEOF_INT;

		userID = CodecUtil.decodeNextString(buf, idx);
		idx += CodecUtil.currentDecodeSize;
		
		userName = CodecUtil.decodeNextString(buf, idx);
		idx += CodecUtil.currentDecodeSize;
		
        if (CodecUtil.checkOption(optionSet, email_flag)) {
        	email = CodecUtil.decodeNextString(buf, idx);
        	idx += CodecUtil.currentDecodeSize;
        }
        
        if (CodecUtil.checkOption(optionSet, mobile_flag)) {
        	mobile = CodecUtil.decodeNextString(buf, idx);
        	idx += CodecUtil.currentDecodeSize;
        }
      
		return idx - offset;
	}

	@Override
	public boolean checkVar() {
		// Only userID and userName are checked; email and mobile are not.
		return StringUtils.isNotNullAndNotBlank(userID,userName);
	}

}
