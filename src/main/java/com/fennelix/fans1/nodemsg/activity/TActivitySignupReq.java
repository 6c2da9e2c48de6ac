/*
 * Request body carrying a user ID, an activity ID and an int opType. size, encode and decode all
 * lay them out as userId, activityId, opType; the strings use CodecUtil's string codec and opType
 * takes 4 bytes.
 */
package com.fennelix.fans1.nodemsg.activity;

import com.fennelix.fans1.nodemsg.IReqMessage;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TActivitySignupReq  extends TMsgBody implements IReqMessage
{
	
	/**
	 * Codes 1 and 2 defined for opType; they are non-final statics, and nothing in this class
	 * checks opType against them.
	 */
	public static int ACTION_OK = 1;
	public static int ACTION_CANCEL = 2;
	
	public String activityId; //活动ID
	public int opType;
	public String userId;

	@Override
	public int getMsgId()
	{
		return 1435;
	}

	@Override
	public String getMsgName()
	{
		return this.getClass().getSimpleName() ;
	}

	@Override
	public int size()
	{
		int len = 0 ;
		len += CodecUtil.computStringEncodeSize(userId);
		len += CodecUtil.computStringEncodeSize(activityId);
		len += 4;
		
		return len;
	}

	@Override
	public int encode(byte[] buf, int offset)
	{
		int index = offset;
		
		index += CodecUtil.encodeString(userId, buf, index);
		index += CodecUtil.encodeString(activityId, buf, index);
		
		index += CodecUtil.encodeInt(opType, buf, index) ;
		
		return index - offset;
	}

	
	@Override
	public int decode(byte[] buf, int offset)
	{
		int index = offset;
		userId = CodecUtil.decodeNextString(buf, index);
		// CodecUtil.currentDecodeSize holds the length of the last decoded item, so each step adds
		// it at once, before the next decode call replaces it.
		index += CodecUtil.currentDecodeSize;
		activityId = CodecUtil.decodeNextString(buf, index);
		index += CodecUtil.currentDecodeSize;
		
		opType = CodecUtil.decodeNextInt(buf, index);
		index += CodecUtil.currentDecodeSize;
		return index - offset;
	}

	
	@Override
	public String toString()
	{
		return "TActivitySignupReq [activityId=" + activityId + ", opType=" + opType + ", userId=" + userId + "]";
	}

	@Override
	public boolean checkVar()
	{
		
		return true;
	}

	
}
