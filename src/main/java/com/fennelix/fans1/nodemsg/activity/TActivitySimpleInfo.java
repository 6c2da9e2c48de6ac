/*
 * Record for one activity, nested inside larger messages through the TMsgPara interface. encode
 * writes six strings with CodecUtil, two raw single bytes for activityType and state, and eight
 * 4-byte ints. decode reads them back in exactly the same order. That order differs from
 * declaration order: activityPlace comes after the two time ints and before the state byte, so any
 * layout change must be made in encode and decode together.
 */
package com.fennelix.fans1.nodemsg.activity;

import org.fenvira.core.msgbus.nodemsgdef.TMsgPara;
import org.fenvira.core.util.CodecUtil;

public class TActivitySimpleInfo implements TMsgPara
{
	/**
	 * Codes defined for the state byte; encode and decode copy state as a raw byte and never check
	 * it against these values.
	 */
	public static int STATE_ACTIVE = 0;
	public static int STATE_STARTED = 1;
	public static int STATE_END = 2;
	
	/**
	 * Codes defined for action kinds; the three myAction fields are sent as plain ints, and
	 * nothing here relates them to these values.
	 */
	public static int MYACTION_NONE = 0;
	public static int MYACTION_SURROUND = 1;  //关注过
	public static int MYACTION_SIGNUP = 2; //报名过
	public static int MYACTION_PUBLISH = 3;   //发布过
	
	public String activityId;
	public String creatorId;
	public String creatorNickName;
	public String userPicUrl;
	
	public String subject;
    public byte   activityType;  //分类
	public int    activityBeginTime;
	public int    activityEndTime;
	public String activityPlace;
    public byte   state;
    
    public int myActionLook;
    public int myActionSignup;
    public int myActionPublish;
    
    public int lookCounter;
    public int signupCounter;
    public int signupLimit;
	
	@Override
	public String getMsgName()
	{		
		return this.getClass().getSimpleName() ;
	}

	@Override
	public int size()
	{
		int len = 0 ;
		// Each string's share depends on its content and comes from CodecUtil, so the total varies
		// per record; the lines after the strings add fixed byte and int widths.
		len += CodecUtil.computStringEncodeSize(activityId);
		
		len += CodecUtil.computStringEncodeSize(creatorId);
		len += CodecUtil.computStringEncodeSize(creatorNickName);
		len += CodecUtil.computStringEncodeSize(userPicUrl);
		
		len += CodecUtil.computStringEncodeSize(subject);
		len += CodecUtil.computStringEncodeSize(activityPlace);
		len += 1;
		len += 4;
		len += 4;
		
		len += 1;
		len += 4;
		len += 4;
		
		len += 4;
		len += 4;
		len += 4;	
	
		return len;
	}

	@Override
	public int encode(byte[] buf, int offset)
	{
		int index = offset  ;
		
		index += CodecUtil.encodeString(activityId, buf, index);		
		index += CodecUtil.encodeString(creatorId, buf, index);
		index += CodecUtil.encodeString(creatorNickName, buf, index);
		index += CodecUtil.encodeString(userPicUrl, buf, index);
		
		index += CodecUtil.encodeString(subject, buf, index);
				
		// activityType is stored as one raw byte rather than through CodecUtil, so the index is
		// advanced by hand.
		buf[index] = activityType;
		index += 1;
		index += CodecUtil.encodeInt(activityBeginTime,  buf, index);
		index += CodecUtil.encodeInt(activityEndTime,  buf, index);
		
		index += CodecUtil.encodeString(activityPlace, buf, index);
		
		// state follows activityPlace, not the type byte, matching the read order in decode.
		buf[index] = state;
		index += 1;
		
		index += CodecUtil.encodeInt(myActionLook, buf, index);
		index += CodecUtil.encodeInt(myActionSignup, buf, index);
		index += CodecUtil.encodeInt(myActionPublish, buf, index);
		
		index += CodecUtil.encodeInt(lookCounter, buf, index);
		index += CodecUtil.encodeInt(signupCounter, buf, index);
		index += CodecUtil.encodeInt(signupLimit, buf, index);
		
		return index - offset ;
	}

	@Override
	public int decode(byte[] buf, int offset)
	{
		int index = offset ;		
		activityId = CodecUtil.decodeNextString(buf, index);
		index += CodecUtil.currentDecodeSize;
		
		creatorId = CodecUtil.decodeNextString(buf, index);
		index += CodecUtil.currentDecodeSize;
		creatorNickName = CodecUtil.decodeNextString(buf, index);
		index += CodecUtil.currentDecodeSize;
		userPicUrl = CodecUtil.decodeNextString(buf, index);
		index += CodecUtil.currentDecodeSize;
		
		subject = CodecUtil.decodeNextString(buf, index);
		index += CodecUtil.currentDecodeSize;
		
		// Single bytes are read straight from buf, so the index is stepped by 1 by hand instead of
		// by currentDecodeSize.
		activityType = buf[index];
		index += 1;		
		activityBeginTime = CodecUtil.decodeNextInt(buf, index);
		index += CodecUtil.currentDecodeSize;
		activityEndTime = CodecUtil.decodeNextInt(buf, index);
		index += CodecUtil.currentDecodeSize;
		
		activityPlace = CodecUtil.decodeNextString(buf, index);
		index += CodecUtil.currentDecodeSize;
		
		state = buf[index];
		index += 1;
		
		myActionLook = CodecUtil.decodeNextInt(buf, index);
		index += CodecUtil.currentDecodeSize;
		myActionSignup = CodecUtil.decodeNextInt(buf, index);
		index += CodecUtil.currentDecodeSize;
		myActionPublish = CodecUtil.decodeNextInt(buf, index);
		index += CodecUtil.currentDecodeSize;
		
		lookCounter = CodecUtil.decodeNextInt(buf, index);
		index += CodecUtil.currentDecodeSize;
		signupCounter = CodecUtil.decodeNextInt(buf, index);
		index += CodecUtil.currentDecodeSize;
		signupLimit = CodecUtil.decodeNextInt(buf, index);
		index += CodecUtil.currentDecodeSize;		
		
		return index - offset;
	}

	@Override
	public void print()
	{

	}
	

}
