/*
 * Carries the response listing the user's own topics: a result code, topic summaries and a paging
 * position. The byte layout is optionSet, respCode and listLength, then the topics when
 * topicList_flag is set and the count is positive, then nextAt when nextAt_flag is set. No method
 * here sets the bits, so a sender must put them into optionSet before calling size and encode.
 */
package com.fennelix.fans1.nodemsg.topic;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

/**自己发布的话题列表响应报文体*/
public class TTopicOfMineResp extends TMsgBody{
	
	public static final int topicList_flag           = 1 << 0 ;    //话题列表
	
	public static final int nextAt_flag              = 1 << 1 ;    //下一个
	
	
	/**响应代码*/
	public int respCode;
	
	/**列表长度*/
	public int listLength;
	
	/**话题列表*/
	public TTopicSimpleInfo [] topicList;
	
	/**下一个*/
	public int nextAt;
	
	
	
	
	
	@Override
	public int decode(byte[] body, int idx) {
		int beginIdx = idx;
		

		optionSet = CodecUtil.decodeNextInt(body, idx);
		idx+=CodecUtil.currentDecodeSize;
		
		respCode = CodecUtil.decodeNextInt(body, idx);
		idx+=CodecUtil.currentDecodeSize;

		listLength = CodecUtil.decodeNextInt(body, idx);
		idx+=CodecUtil.currentDecodeSize;
		
		// A zero or negative count skips the list and leaves topicList as it was.
		if(CodecUtil.checkOption(optionSet, topicList_flag) && this.listLength > 0)
		{
		    if(listLength > body.length - idx)
		    {
		        // Caps the count at the bytes remaining. listLength itself is updated, so the
		        // stored count matches the array length.
		        listLength = body.length - idx;
		    }
		    topicList = new TTopicSimpleInfo[listLength];
		    for(int i = 0; i < listLength; i++)
		    {
		    	topicList[i] = new TTopicSimpleInfo();
		        idx += topicList[i].decode(body, idx);
		    }
		}
		if(CodecUtil.checkOption(optionSet, nextAt_flag))
		{
		    nextAt = CodecUtil.decodeNextInt(body, idx);
		    idx+=CodecUtil.currentDecodeSize;
		}

		return idx-beginIdx;
	}

	@Override
	public int encode(byte[] body, int idx) {
		int beginIdx = idx;

		
		idx+=CodecUtil.encodeInt(optionSet, body, idx);
		idx+=CodecUtil.encodeInt(respCode, body, idx);
		idx+=CodecUtil.encodeInt(listLength, body, idx);
		
		if(CodecUtil.checkOption(optionSet, topicList_flag) && topicList != null && listLength > 0)
		{
		    for(int i = 0; i < listLength; i++)
		    {
		        idx += topicList[i].encode(body, idx);
		    }
		}
		if(CodecUtil.checkOption(optionSet, nextAt_flag))
		{
		    idx += CodecUtil.encodeInt(nextAt, body, idx);
		}

		return idx-beginIdx;
	}
	
	@Override
	public int size()
	{
	    int size = 0;
	    
	    size+=4;        //optionSet
	    size+=4;        //响应代码
	    size+=4;        //列表长度
	    
	    if(CodecUtil.checkOption(optionSet, topicList_flag) && this.listLength > 0)
	    {
	        for(int i = 0; i < listLength; i++)
	        {
	            // Each of the first listLength entries must be set, because each one is sized
	            // here, and the total must equal what encode writes.
	            size += topicList[i].size();
	        }
	    }
	    if(CodecUtil.checkOption(optionSet, nextAt_flag))
	    {
	        size += 4;
	    }
	    
	    
	    return size;
	}
	
	@Override
	public int getMsgId()
	{
		return 1612;
	}
}
