/*
 * Encodes a list of topic picture URLs as a count followed by each URL, keeping the list to at
 * most MAX_LIST_NUM entries. encode and decode both cut an oversized count down to the limit, log
 * a warning and store the reduced count in listLength. size stops at the same limit, so it matches
 * the clamped encode.
 */
package com.fennelix.fans1.nodemsg.topic;

import org.fenvira.core.msgbus.nodemsgdef.TMsgPara;
import org.fenvira.core.util.CodecUtil;
import org.fenvira.core.util.NodeLogger;

/**话题图片列表*/
public class TTopicPicUrlList implements TMsgPara {

	public static final int MAX_LIST_NUM = 6;
	
	/**列表长度*/
	public int listLength;
	
	/**图片列表*/
	public TTopicPicUrlInfo [] topicPicUrlList;
	
	
	@Override
	public String getMsgName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public int size() {

		int size = 0;
		
		size += 4;//listLength
		
		
		if(listLength > 0 && topicPicUrlList != null && topicPicUrlList.length > 0)
		{
			// Stops at MAX_LIST_NUM. With listLength 8 and eight entries, it sizes the first six,
			// the same six that encode writes.
			for(int i = 0; i < listLength && i < MAX_LIST_NUM; i++)
			{
				size += topicPicUrlList[i].size();
			}
		}
		
		return size;
	}

	@Override
	public int encode(byte[] buf, int pos) {
		int beginPos = pos;
		
		if(listLength > MAX_LIST_NUM)
		{
			NodeLogger.instance().warn("WARNNING in TTopicPicUrlList.encode: listLength " + listLength 
					                   + " is out of limits " + MAX_LIST_NUM);
			// Overwrites the field, so after encode listLength reads 6 rather than the caller's
			// value.
			listLength = MAX_LIST_NUM;
		}
		
		pos += CodecUtil.encodeInt(listLength, buf, pos);
		
		if(listLength > 0 && topicPicUrlList != null && topicPicUrlList.length > 0)
		{
			for(int i = 0; i < listLength; i++)
			{
				pos += topicPicUrlList[i].encode(buf, pos);
			}
		}
		
		return pos - beginPos;
	}

	@Override
	public int decode(byte[] buf, int pos) {
		int beginPos = pos;
		
		listLength = CodecUtil.decodeNextInt(buf, pos);
		pos += CodecUtil.currentDecodeSize;
		
		if(listLength > MAX_LIST_NUM)
		{
			NodeLogger.instance().warn("WARNNING in TTopicPicUrlList.decode: listLength " + listLength 
					                   + " is out of limits " + MAX_LIST_NUM);
			listLength = MAX_LIST_NUM;
		}
		
		// A zero or negative count leaves topicPicUrlList as it was.
		if(listLength > 0)
		{
			topicPicUrlList = new TTopicPicUrlInfo[listLength];
			for(int i = 0; i < listLength; i++)
			{
				topicPicUrlList[i] = new TTopicPicUrlInfo();
				pos += topicPicUrlList[i].decode(buf, pos);
			}
		}
		
		
		
		return pos - beginPos;
	}

	@Override
	public void print() {

	}
}
