/*
 * Builds the request for the topics of one group: user id, group id and an optional paging
 * position. Fields go out as optionSet, userId, orgId, then beginAt only when beginAt_flag is set,
 * and decode reads them back in that order.
 */
package com.fennelix.fans1.nodemsg.topic;

import com.fennelix.fans1.nodemsg.IReqMessage;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

/**吧内话题列表请求报文体*/
public class TTopicListOfBarReq extends TMsgBody implements IReqMessage{
	
	/**
	 * Bit 1 is the only bit this message tests. An optionSet of 2 means beginAt follows orgId.
	 */
	public static final int beginAt_flag        = 1 << 1 ;
	
	
	/**用户Id*/
	public String userId;
	
	/**吧Id*/
	public int orgId;
	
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
		// Turning on the bit here is what makes encode and size include beginAt.
		optionSet |= beginAt_flag;
	}

	@Override
	public int decode(byte[] body, int idx) {
		int beginIdx = idx;
		
		optionSet = CodecUtil.decodeNextInt(body, idx);
		idx+=CodecUtil.currentDecodeSize;
		
		userId = CodecUtil.decodeNextString(body, idx);
		idx+=CodecUtil.currentDecodeSize;

		orgId = CodecUtil.decodeNextInt(body, idx);
		idx+=CodecUtil.currentDecodeSize;

		if (CodecUtil.checkOption(optionSet, beginAt_flag)) {
			beginAt = CodecUtil.decodeNextInt(body, idx);
			idx += CodecUtil.currentDecodeSize;
		}
		return idx - beginIdx;
	}

	@Override
	public int encode(byte[] body, int idx) {
		int beginIdx = idx;
		
		idx+=CodecUtil.encodeInt(optionSet, body, idx);
		idx+=CodecUtil.encodeString(userId, body, idx);
		
		idx+=CodecUtil.encodeInt(orgId, body, idx);

		if(CodecUtil.checkOption(optionSet, beginAt_flag))
		{
		    idx += CodecUtil.encodeInt(beginAt, body, idx);
		}
		return idx - beginIdx;
	}
	
	@Override
	public int size()
	{
	    // The order of the additions does not change the sum: with beginAt flagged, the result is
	    // the userId string size plus 12.
	    int size = CodecUtil.computStringEncodeSize(userId);
	    
	    size+=4;        //optionSet
	    size+=4;        //吧Id
	    
	    if(CodecUtil.checkOption(optionSet, beginAt_flag))
	    {
	        size += 4;
	    }
	    return size;
	}
	
	@Override
	public int getMsgId()
	{
		return 1615;
	}
}
