/*
 * Carries a request for a topic list: the user id, the groups the user has joined and a paging
 * position. decode and encode use the same field order, with the list and beginAt gated by
 * optionSet bits, and size adds up the same parts. setBeginAt stores the position and also turns
 * on its bit. A caller that assigns beginAt directly must set beginAt_flag too, or the value is
 * left out of the encoding.
 */
package com.fennelix.fans1.nodemsg.topic;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.org.TOrgIdInfo;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

/**话题列表请求报文体*/
public class TTopicListFetchReq extends TMsgBody implements IReqMessage{
	
	public static final int orgJoinList_flag    = 1 << 0 ; //用户加入的吧列表
	
	public static final int beginAt_flag        = 1 << 1 ; //翻页（从上次返回next_at开始，首次为0）
	
	/**用户Id*/
	public String userId;
	
	/**用户加入的吧列表长度*/
	public int  listLength;
	
	/**用户加入的吧列表*/
	public TOrgIdInfo [] orgJoinList;
	
	/**翻页（从上次返回next_at开始，首次为0）*/
	public int beginAt;
	
	

	@Override
	public boolean checkVar() {
		// Accepts every request; no fields are validated here.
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
		// Sets the presence bit so that encode, size and decode all include beginAt; without it
		// the value is dropped.
		optionSet |= beginAt_flag;
	}
	

	@Override
	public int getMsgId()
	{
		return 1603;
	}
	

	/**
	 * Wire order is optionSet, userId, then listLength (always present), then the joined list if
	 * bit 1 is set and the count is positive, then beginAt if bit 2 is set.
	 */
	@Override
	public int decode(byte[] body, int idx) {
		int beginIdx = idx;
		optionSet = CodecUtil.decodeNextInt(body, idx);
		idx+=CodecUtil.currentDecodeSize;
		
		// The width of the encoded string comes back through currentDecodeSize, the same way an
		// int's width does.
		userId = CodecUtil.decodeNextString(body, idx);
		idx+=CodecUtil.currentDecodeSize;

		listLength = CodecUtil.decodeNextInt(body, idx);
		idx+=CodecUtil.currentDecodeSize;
		
		if(CodecUtil.checkOption(optionSet, orgJoinList_flag) && listLength > 0)
		{
		    // Limits the count to the bytes left, so a count larger than the input cannot size the
		    // array.
		    if(listLength > body.length - idx)
		    {
		        listLength = body.length - idx;
		    }
		    orgJoinList = new TOrgIdInfo[listLength];
		    
		    for(int i = 0; i < listLength; i++)
		    {
		        orgJoinList[i] = new TOrgIdInfo();
		        idx += orgJoinList[i].decode(body, idx);
		    }
		}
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

		// listLength is written unconditionally, so a receiver can read it before checking the
		// list bit.
		idx+=CodecUtil.encodeInt(listLength, body, idx);
		
		// listLength must not exceed the length of orgJoinList, and each of the first listLength
		// entries must be non-null.
		if(CodecUtil.checkOption(optionSet, orgJoinList_flag) && orgJoinList != null && listLength > 0)
		{
		    for(int i = 0; i < listLength; i++)
		    {
		        idx += orgJoinList[i].encode(body, idx);
		    }
		}
		if(CodecUtil.checkOption(optionSet, beginAt_flag))
		{
		    idx += CodecUtil.encodeInt(beginAt, body, idx);
		}

		return idx-beginIdx;
	}
	
	@Override
	public int size()
	{
	    // Must match encode. With only beginAt flagged, the total is 4 + the userId string size +
	    // 4 + 4.
	    int size = 0;
	    size+=4;//optionSet
	    
	    size+=CodecUtil.computStringEncodeSize(userId) ;
	    
	    size+=4;        //列表长度
	    
	    if(CodecUtil.checkOption(optionSet, orgJoinList_flag) && orgJoinList != null && listLength > 0)
	    {
	        for(int i = 0; i < listLength; i++)
	        {
	            size += orgJoinList[i].size();
	        }
	    }
	    
	    if(CodecUtil.checkOption(optionSet, beginAt_flag))
	    {
	        size += 4;
	    }
	    
	    return size;
	}
}
