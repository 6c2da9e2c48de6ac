/*
 * Holds the response that lists the topics of one group: a result code, topic summaries and the
 * next paging position. decode, encode and size share one layout: optionSet, respCode and
 * listLength, then the topics when topicList_flag is set and the count is positive, then nextAt
 * when nextAt_flag is set. setNextAt stores the value and its presence bit together.
 */
package com.fennelix.fans1.nodemsg.topic;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

/**吧内话题列表响应报文体*/
public class TTopicListOfBarResp extends TMsgBody{
	
	public static final int topicList_flag           = 1 << 0 ;    //话题列表
	public static final int nextAt_flag              = 1 << 1 ;    //下页位置
	
	
	/**响应代码*/
	public int respCode;
	
	/**列表长度*/
	public int listLength;
	
	/**话题列表*/
	public TTopicSimpleInfo [] topicList;
	
	/**下页位置*/
	public int nextAt;
	
	/**
	 * @return nextAt
	 **/
	public int getNextAt()
	{
		return nextAt;
	}
	
	/**
	 * 设置nextAt
	 **/
	public void setNextAt(int newValue)
	{
		this.nextAt = newValue;
		// Without this bit, encode omits nextAt and the receiver's decode leaves its own nextAt
		// unchanged.
		optionSet |= nextAt_flag;
	}

	@Override
	public int decode(byte[] body, int idx) {
		int beginIdx = idx;

		optionSet = CodecUtil.decodeNextInt(body, idx);
		idx+=CodecUtil.currentDecodeSize;
		
		respCode = CodecUtil.decodeNextInt(body, idx);
		idx+=CodecUtil.currentDecodeSize;

		listLength = CodecUtil.decodeNextInt(body, idx);
		idx+=CodecUtil.currentDecodeSize;
		
		if(CodecUtil.checkOption(optionSet, topicList_flag) && this.listLength > 0)
		{
		    // Caps the count at the remaining byte count, so an oversized value cannot size the
		    // array.
		    if(listLength > body.length - idx)
		    {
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
		// Written even when the list bit is clear, so decode always finds a count at this
		// position.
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
	    
	    // With the list bit set and a positive count, topicList needs at least listLength entries,
	    // because each one is sized.
	    if(CodecUtil.checkOption(optionSet, topicList_flag) && this.listLength > 0)
	    {
	        for(int i = 0; i < listLength; i++)
	        {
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
		return 1616;
	}
}
