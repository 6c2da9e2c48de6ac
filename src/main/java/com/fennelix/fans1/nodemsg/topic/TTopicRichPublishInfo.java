/*
 * Serializes a richer publish payload: four strings, a nested place record, then a nested
 * picture-URL list. size(), encode() and decode() visit them in that same order, so a buffer sized
 * by size() fits encode()'s output and decode() reads it back field by field. Every method returns
 * the bytes covered from its start offset. Null nested records are replaced by empty instances
 * before use, so size() also fills them in.
 */
package com.fennelix.fans1.nodemsg.topic;

import org.fenvira.core.msgbus.nodemsgdef.TMsgPara;
import org.fenvira.core.util.CodecUtil;

public class TTopicRichPublishInfo implements TMsgPara
{
	public String creatorId;
	public String userPicUrl;

	public String subject;
	public String topicContent;
	public TPublishPlaceInfo publishPlace;
	/**
	 * The picture list follows publishPlace on the wire, and any reader has to take the two in
	 * that order.
	 */
	public TTopicPicUrlList topicPicInfo;
	
	@Override
	public int size()
	{
		int msgLength=0;
		msgLength+=CodecUtil.computStringEncodeSize(creatorId);
		msgLength+=CodecUtil.computStringEncodeSize(userPicUrl);
		msgLength+=CodecUtil.computStringEncodeSize(subject);
		msgLength+=CodecUtil.computStringEncodeSize(topicContent);
		if (null==publishPlace)
		{
			publishPlace=new TPublishPlaceInfo();
		}
		msgLength+=publishPlace.size();
		
		// Sizing an empty list here matches encode(), which writes one when the field is unset.
		if (null==topicPicInfo)
		{
			topicPicInfo=new TTopicPicUrlList();
		}
		msgLength+=topicPicInfo.size();
		
		return msgLength;
	}
	
	@Override
	public int decode(byte[] bytes, int pos)
	{
		int originPos=pos;
		
		// CodecUtil.currentDecodeSize holds the byte count of the string just read and is added to
		// pos before the next decode call.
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
		
		if (null==topicPicInfo)
		{
			topicPicInfo=new TTopicPicUrlList();
		}
		pos+=topicPicInfo.decode(bytes, pos);
		
		// Total bytes read, covering both nested records.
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
		
		if (null==topicPicInfo)
		{
			topicPicInfo=new TTopicPicUrlList();
		}
		pos+=topicPicInfo.encode(bytes, pos);
		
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
		return "TTopicRichPublishInfo [creatorId=" + creatorId + ", userPicUrl="
				+ userPicUrl + ", subject=" + subject + ", topicContent="
				+ topicContent + ", publishPlace=" + publishPlace + "]";
	}
}
