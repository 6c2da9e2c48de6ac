/*
 * Request body with a user ID, an activity ID and an int position beginAt. size, encode and decode
 * all use the same wire order: userId, then activityId, then beginAt. That is not the order the
 * fields are declared in.
 */
package com.fennelix.fans1.nodemsg.activity;

import com.fennelix.fans1.nodemsg.IReqMessage;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TActivitySignupListFetchReq extends TMsgBody implements IReqMessage
{
	
	public String activityId; //活动ID
	public int beginAt;
	public String userId;

	@Override
	public int getMsgId()
	{
		return 1425;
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
		// These 4 bytes are for beginAt; the two string sizes come from CodecUtil, so they follow
		// its string encoding.
		len += 4;
		
		return len;
	}

	@Override
	public int encode(byte[] buf, int offset)
	{
		int index = offset;
		
		index += CodecUtil.encodeString(userId, buf, index);
		index += CodecUtil.encodeString(activityId, buf, index);
		
		index += CodecUtil.encodeInt(beginAt, buf, index) ;
		
		return index - offset;
	}

	
	@Override
	public int decode(byte[] buf, int offset)
	{
		int index = offset;
		userId = CodecUtil.decodeNextString(buf, index);
		// Each decode call leaves the length it consumed in CodecUtil.currentDecodeSize, so the
		// index must be advanced right after each call, before the next call replaces the value.
		index += CodecUtil.currentDecodeSize;
		activityId = CodecUtil.decodeNextString(buf, index);
		index += CodecUtil.currentDecodeSize;
		
		beginAt = CodecUtil.decodeNextInt(buf, index);
		index += CodecUtil.currentDecodeSize;
		return index - offset;
	}

	@Override
	public String toString()
	{
		return "TActivitySignupListFetchReq [activityId=" + activityId + ", beginAt=" + beginAt + ", userId=" + userId + "]";
	}
	
	
	@Override
	public boolean checkVar()
	{
		
		return true;
	}
	
}
