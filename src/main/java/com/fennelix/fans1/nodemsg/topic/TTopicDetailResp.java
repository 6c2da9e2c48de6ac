/*
 * Serializes the topic detail response to and from a byte buffer, with a layout set by the bit
 * mask optionSet inherited from TMsgBody. decode, encode and size walk the same field order:
 * optionSet, respCode, the detail block if its bit is set, listLength always, the reply array if
 * its bit is set, then nextAt if its bit is set. The three methods must stay in step, because size
 * is meant to equal the byte count that encode writes and decode consumes.
 */
package com.fennelix.fans1.nodemsg.topic;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

/**话题详情响应*/
public class TTopicDetailResp extends TMsgBody{
	
	/**
	 * Bits of optionSet, each marking one optional field as present in the byte stream. A value of
	 * 5, for example, carries the detail block and nextAt but no reply list.
	 */
	public static final int topicDetailInfo_flag           = 1 << 0 ;    //话题详细信息
	
	public static final int topicReplyList_flag            = 1 << 1 ;    //回复列表
	
	public static final int nextAt_flag                    = 1 << 2 ;    //下一页
	
	
	/**响应代码*/
	public int respCode;
	
	/**详细信息*/
	public TTopicDetailInfo topicDetailInfo;
	
	/**列表长度*/
	public int listLength;
	
	/**回复列表*/
	public TTopicReplyInfo [] topicReplyList;
	
	/**
	 * 下一页
	 * */
	public int nextAt;
	
	
	@Override
	public int decode(byte[] body, int idx)
	{
		// Kept so the method can return the bytes consumed, which is the final index minus the
		// starting one.
		int beginIdx = idx;
		
		optionSet = CodecUtil.decodeNextInt(body, idx);
		// currentDecodeSize holds the width of the last value CodecUtil decoded. It must be read
		// right after each decode call and before the next one.
		idx+=CodecUtil.currentDecodeSize;
		
		respCode = CodecUtil.decodeNextInt(body, idx);
		idx+=CodecUtil.currentDecodeSize;
		
		if(CodecUtil.checkOption(optionSet, topicDetailInfo_flag))
		{
		    // Reuses an existing detail object if one is set, and otherwise creates one to decode
		    // into.
		    topicDetailInfo = topicDetailInfo==null?new TTopicDetailInfo():topicDetailInfo;
		    idx += topicDetailInfo.decode(body, idx);  
		}
		
		// The count is read even when the reply-list bit is clear, because encode always writes
		// it.
		listLength = CodecUtil.decodeNextInt(body, idx);
		idx+=CodecUtil.currentDecodeSize;

		if(CodecUtil.checkOption(optionSet, topicReplyList_flag) && listLength > 0)
		{
		    // Caps the count at the number of bytes left in the buffer, so an oversized count
		    // cannot allocate an array larger than the remaining input. listLength itself is
		    // updated to the capped value.
		    if(listLength > body.length - idx)
		    {
		        listLength = body.length - idx;
		    }
		    topicReplyList = new TTopicReplyInfo[listLength];
		    
		    for(int i = 0; i < listLength; i++)
		    {
		    	topicReplyList[i] = new TTopicReplyInfo();
		    	idx += topicReplyList[i].decode(body, idx);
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
		
		idx+=CodecUtil.encodeInt(optionSet , body , idx);

		idx+=CodecUtil.encodeInt(respCode, body, idx);
		
		if(CodecUtil.checkOption(optionSet, topicDetailInfo_flag))
		{
			// A flagged but null detail is replaced by an empty object, so a flagged block is
			// always written.
			topicDetailInfo = topicDetailInfo == null?new TTopicDetailInfo():topicDetailInfo;
		    idx += topicDetailInfo.encode(body, idx);
		}
		
		idx+=CodecUtil.encodeInt(listLength, body, idx);

		// The first listLength array entries must all be set, because each one is encoded without
		// a null check.
		if(CodecUtil.checkOption(optionSet, topicReplyList_flag) && topicReplyList != null && listLength > 0)
		{
		    for(int i = 0; i < listLength; i++)
		    {
		    	idx += topicReplyList[i].encode(body, idx);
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
	    
	    size+=4;//optionSet
	    
	    size+=4;
	    
	    if(CodecUtil.checkOption(optionSet, topicDetailInfo_flag))
	    {
	    	// Creates the same default object that encode would, so the counted size matches what
	    	// encode writes.
	    	topicDetailInfo = topicDetailInfo == null?new TTopicDetailInfo():topicDetailInfo;
	        size += topicDetailInfo.size();
	    }
	    
	    size+=4;
	    
	    if(CodecUtil.checkOption(optionSet, topicReplyList_flag) && topicReplyList != null
	    		&& listLength >0)
	    {
	        for(int i = 0; i < listLength; i++)
	        {
	        	size += topicReplyList[i].size();
	        }
	    }
	    if(CodecUtil.checkOption(optionSet,nextAt_flag))
		{
			size += 4;
		}
	    
	    return size;
	}
	
	@Override
	public int getMsgId()
	{
		return 1606;
	}
}
