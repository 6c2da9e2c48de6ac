/*
 * Serializes a topic-publish payload of four strings followed by a nested place record. size(),
 * encode() and decode() walk the fields in the same order, so a buffer sized by size() holds what
 * encode() writes and decode() can read it back. Each codec method takes a start offset and
 * returns the number of bytes it covered, so callers can chain it inside larger messages. A null
 * publishPlace is replaced by an empty instance before use, so even size() can change the object.
 */
package com.fennelix.fans1.nodemsg.topic;

import org.fenvira.core.msgbus.nodemsgdef.TMsgPara;
import org.fenvira.core.util.CodecUtil;

public class TTopicPublishInfo implements TMsgPara
{
	public String creatorId;
	public String userPicUrl;

	public String subject;
	public String topicContent;
	public TPublishPlaceInfo publishPlace;
	
	@Override
	public int size()
	{
		int msgLength=0;
		msgLength+=CodecUtil.computStringEncodeSize(creatorId);
		msgLength+=CodecUtil.computStringEncodeSize(userPicUrl);
		msgLength+=CodecUtil.computStringEncodeSize(subject);
		msgLength+=CodecUtil.computStringEncodeSize(topicContent);
		// Creating the place here keeps size() in step with encode(), which writes an empty place
		// when none was set.
		if (null==publishPlace)
		{
			publishPlace=new TPublishPlaceInfo();
		}
		msgLength+=publishPlace.size();
		
		return msgLength;
	}
	
	@Override
	public int decode(byte[] bytes, int pos)
	{
		int originPos=pos;
		
		// decodeNextString returns the value and leaves its byte count in
		// CodecUtil.currentDecodeSize, which has to be read right after each call to advance pos.
		creatorId=CodecUtil.decodeNextString(bytes, pos);
		pos+=CodecUtil.currentDecodeSize;
		
		userPicUrl=CodecUtil.decodeNextString(bytes, pos);
		pos+=CodecUtil.currentDecodeSize;
		
		subject=CodecUtil.decodeNextString(bytes, pos);
		pos+=CodecUtil.currentDecodeSize;
		
		topicContent=CodecUtil.decodeNextString(bytes, pos);
		pos+=CodecUtil.currentDecodeSize;
		
		if (null==publishPlace)
		{
			publishPlace=new TPublishPlaceInfo();
		}
		pos+=publishPlace.decode(bytes, pos);
		
		// Bytes consumed: starting at 10 and ending at 57 returns 47.
		return pos-originPos;
	}

	@Override
	public int encode(byte[] bytes, int pos)
	{
		int originPos=pos;
		
		pos+=CodecUtil.encodeString(creatorId, bytes, pos);
		pos+=CodecUtil.encodeString(userPicUrl, bytes, pos);
		pos+=CodecUtil.encodeString(subject, bytes, pos);
		pos+=CodecUtil.encodeString(topicContent, bytes, pos);
		
		if (null==publishPlace)
		{
			publishPlace=new TPublishPlaceInfo();
		}
		pos+=publishPlace.encode(bytes, pos);
		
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
		System.out.println(toString());
	}
	
	@Override
	public String toString()
	{
		return "TTopicPublishInfo [creatorId=" + creatorId + ", userPicUrl="
				+ userPicUrl + ", subject=" + subject + ", topicContent="
				+ topicContent + ", publishPlace=" + publishPlace + "]";
	}

}
