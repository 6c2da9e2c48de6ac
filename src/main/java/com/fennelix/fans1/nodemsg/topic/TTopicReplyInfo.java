/*
 * Serializes one reply record on a topic. The record is six strings, then five ints, then a nested
 * picture-URL list, and size(), encode() and decode() all keep that exact order. Each codec method
 * starts at the given offset and returns the byte count it covered, so an enclosing message can
 * add it to its own position. A null replyPicInfo is swapped for an empty list in every method, so
 * calling size() alone fills that field.
 */
package com.fennelix.fans1.nodemsg.topic;

import org.fenvira.core.msgbus.nodemsgdef.TMsgPara;
import org.fenvira.core.util.CodecUtil;

public class TTopicReplyInfo implements TMsgPara
{
	public String topicId;
	public String writerId;
	public String writerNickName;
	public String writerPicUrl;
	public String replyTarget;
	public String replyContent;
	/**
	 * Although declared among the other fields, the picture list goes on the wire last, after
	 * praiseAllowed; follow encode(), not this field order, when changing the layout.
	 */
	public TTopicPicUrlList replyPicInfo;
	public int replyTime;
	public int floorNum;
	public int replyId;

	public int praiseCounter;
	public int praiseAllowed;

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
		// The five ints add a fixed 4 bytes each, so 20 bytes on top of the strings and the
		// picture list.
		msgLength+=4;					//replyTime
		msgLength+=4;					//floorNum
		msgLength+=4;					//replyId
		msgLength+=4;					//praiseCounter
		msgLength+=4;					//praiseAllowed
		// An empty list is sized here because encode() writes one in the same case, keeping the
		// two totals equal.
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
		// After each decodeNext call, CodecUtil.currentDecodeSize holds that field's byte count;
		// it must be read before the next call so pos lands on the following field.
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
		replyId=CodecUtil.decodeNextInt(bytes, pos);
		pos+=CodecUtil.currentDecodeSize;
		praiseCounter=CodecUtil.decodeNextInt(bytes, pos);
		pos+=CodecUtil.currentDecodeSize;
		praiseAllowed=CodecUtil.decodeNextInt(bytes, pos);
		pos+=CodecUtil.currentDecodeSize;
		if (null==replyPicInfo)
		{
			replyPicInfo=new TTopicPicUrlList();
		}
		pos+=replyPicInfo.decode(bytes, pos);
		
		// Starting at 100 and finishing at 180 returns 80, the length of the whole record.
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
		pos+=CodecUtil.encodeInt(replyId, bytes, pos);
		pos+=CodecUtil.encodeInt(praiseCounter, bytes, pos);
		pos+=CodecUtil.encodeInt(praiseAllowed, bytes, pos);
		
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
