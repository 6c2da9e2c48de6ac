/*
 * Serializes one rich reply record: six strings, then two ints, then a nested picture-URL list.
 * size(), encode() and decode() keep that order. Each method returns the bytes it covered from the
 * given offset. A null replyPicInfo is replaced by an empty list in all three methods, so even
 * size() fills it in.
 */
package com.fennelix.fans1.nodemsg.topic;

import org.fenvira.core.msgbus.nodemsgdef.TMsgPara;
import org.fenvira.core.util.CodecUtil;

public class TTopicRichReplyInfo implements TMsgPara
{
	public String topicId;
	public String writerId;
	public String writerNickName;
	public String writerPicUrl;
	public String replyTarget;
	public String replyContent;
	/**
	 * Declared before the ints but written after them; encode() defines the wire order.
	 */
	public TTopicPicUrlList replyPicInfo;
	public int replyTime;
	public int floorNum;

	@Override
	public int size()
	{
		int msgLength=0;
		
		msgLength+=CodecUtil.computStringEncodeSize(topicId);
		msgLength+=CodecUtil.computStringEncodeSize(writerId);
		msgLength+=CodecUtil.computStringEncodeSize(writerNickName);
		msgLength+=CodecUtil.computStringEncodeSize(writerPicUrl);
		msgLength+=CodecUtil.computStringEncodeSize(replyTarget);
		msgLength+=CodecUtil.computStringEncodeSize(replyContent);
		// Two ints at 4 bytes each add 8 bytes to the string sizes.
		msgLength+=4;					//replyTime
		msgLength+=4;					//floorNum
		if (null==replyPicInfo)
		{
			replyPicInfo=new TTopicPicUrlList();
		}
		msgLength+=replyPicInfo.size();
		
		return msgLength;
	}

	@Override
	public int decode(byte[] bytes, int pos)
	{
		int originPos=pos;
		// Each decodeNext call leaves its byte count in CodecUtil.currentDecodeSize, which is read
		// at once to step pos to the next field.
		topicId=CodecUtil.decodeNextString(bytes, pos);
		pos+=CodecUtil.currentDecodeSize;
		writerId=CodecUtil.decodeNextString(bytes, pos);
		pos+=CodecUtil.currentDecodeSize;
		writerNickName=CodecUtil.decodeNextString(bytes, pos);
		pos+=CodecUtil.currentDecodeSize;
		writerPicUrl=CodecUtil.decodeNextString(bytes, pos);
		pos+=CodecUtil.currentDecodeSize;
		replyTarget=CodecUtil.decodeNextString(bytes, pos);
		pos+=CodecUtil.currentDecodeSize;
		replyContent=CodecUtil.decodeNextString(bytes, pos);
		pos+=CodecUtil.currentDecodeSize;
		replyTime=CodecUtil.decodeNextInt(bytes, pos);
		pos+=CodecUtil.currentDecodeSize;
		floorNum=CodecUtil.decodeNextInt(bytes, pos);
		pos+=CodecUtil.currentDecodeSize;
		if (null==replyPicInfo)
		{
			replyPicInfo=new TTopicPicUrlList();
		}
		pos+=replyPicInfo.decode(bytes, pos);
		
		// Starting at 40 and ending at 95 returns 55, the record's full length including the
		// picture list.
		return pos-originPos;
	}

	@Override
	public int encode(byte[] bytes, int pos)
	{
		int originPos=pos;
		pos+=CodecUtil.encodeString(topicId, bytes, pos);
		pos+=CodecUtil.encodeString(writerId, bytes, pos);
		pos+=CodecUtil.encodeString(writerNickName, bytes, pos);
		pos+=CodecUtil.encodeString(writerPicUrl, bytes, pos);
		pos+=CodecUtil.encodeString(replyTarget, bytes, pos);
		pos+=CodecUtil.encodeString(replyContent, bytes, pos);
		pos+=CodecUtil.encodeInt(replyTime, bytes, pos);
		pos+=CodecUtil.encodeInt(floorNum, bytes, pos);
		
		if (null==replyPicInfo)
		{
			replyPicInfo=new TTopicPicUrlList();
		}
		pos+=replyPicInfo.encode(bytes, pos);
		
		return pos-originPos;
	}

	@Override
	public String getMsgName()
	{
		return this.getClass().getSimpleName();
	}

	@Override
	public void print()
	{
		
	}
}
