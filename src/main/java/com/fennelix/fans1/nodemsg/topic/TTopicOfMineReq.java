/*
 * Requests the list of topics the user has published, carrying the user id and an optional paging
 * position. encode writes optionSet, userId, then beginAt when beginAt_flag is set, and decode
 * reads the same order. size adds 4, the userId string size, and 4 more when the bit is set.
 */
package com.fennelix.fans1.nodemsg.topic;

import com.fennelix.fans1.nodemsg.IReqMessage;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

/**自己发布的话题列表*/
public class TTopicOfMineReq extends TMsgBody implements IReqMessage{
	
	
	/**
	 * This is the only bit that this message's codec tests.
	 */
	public static final int beginAt_flag        = 1 << 1 ;
	
	
	/**用户Id*/
	public String userId;
	
	/**翻页（从上次返回next_at开始，首次为0）*/
	public int beginAt;
	
	
	@Override
	public boolean checkVar() {
		return true;
	}
	
	/**
	 * @return beginAt
	 **/
	public int getBeginAt()
	{
		return beginAt;
	}
	
	/**
	 * 设置beginAt
	 **/
	public void setBeginAt(int newValue)
	{
		this.beginAt = newValue;
		// Sets the presence bit so the value is encoded; assigning beginAt directly leaves it out.
		optionSet |= beginAt_flag;
	}

	@Override
	public int decode(byte[] body, int idx) {
		int beginIdx = idx;
		optionSet = CodecUtil.decodeNextInt(body, idx);
		idx+=CodecUtil.currentDecodeSize;
		
		userId = CodecUtil.decodeNextString(body, idx);
		idx+=CodecUtil.currentDecodeSize;

		// When the bit is clear, beginAt keeps its previous value.
		if(CodecUtil.checkOption(optionSet, beginAt_flag))
		{
		    beginAt = CodecUtil.decodeNextInt(body, idx);
		    idx+=CodecUtil.currentDecodeSize;
		}

		return idx-beginIdx;
	}

	@Override
	public int encode(byte[] body, int idx) {
		int beginIdx = idx;
		

		idx+=CodecUtil.encodeInt(optionSet, body, idx);
		idx+=CodecUtil.encodeString(userId, body, idx);
		

		if(CodecUtil.checkOption(optionSet, beginAt_flag))
		{
		    idx += CodecUtil.encodeInt(beginAt, body, idx);
		}

		return idx-beginIdx;
	}
	
	@Override
	public int size()
	{
	     int size = 0;
	     size+=4;//optionSet
	     size +=	CodecUtil.computStringEncodeSize(userId);
	    
	    if(CodecUtil.checkOption(optionSet, beginAt_flag))
	    {
	        size += 4;
	    }
	    
	    return size;
	}
	
	@Override
	public int getMsgId()
	{
		return 1611;
	}
}
