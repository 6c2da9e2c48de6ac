/*
 * Rich reply request body: a userId string followed by a nested rich reply record. size, encode
 * and decode all handle userId first and then the record. Each method replaces a null record with
 * an empty one, so an unset request still encodes the record's empty fields.
 */
package com.fennelix.fans1.nodemsg.topic;

import com.fennelix.fans1.nodemsg.IReqMessage;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TTopicRichReplyReq extends TMsgBody implements IReqMessage
{
	public String userId;
	public TTopicRichReplyInfo topicRichReplyInfo;

	@Override
	public int decode(byte[] bytes, int pos)
	{
		int originPos=pos;
		
		userId=CodecUtil.decodeNextString(bytes, pos);
		pos+=CodecUtil.currentDecodeSize;
		
		if (null==topicRichReplyInfo)
		{
			topicRichReplyInfo=new TTopicRichReplyInfo();
		}
		// The record's decode returns its own byte length, which steps pos past every one of its
		// fields.
		pos+=topicRichReplyInfo.decode(bytes, pos);
		
		return pos-originPos;
	}

	@Override
	public int encode(byte[] bytes, int pos)
	{
		int originPos=pos;
		
		pos+=CodecUtil.encodeString(userId, bytes, pos);
		
		if (null==topicRichReplyInfo)
		{
			topicRichReplyInfo=new TTopicRichReplyInfo();
		}
		pos+=topicRichReplyInfo.encode(bytes, pos);
		
		return pos-originPos;
	}

	@Override
	public int size()
	{
		int msgLength=0;
		
		msgLength+=CodecUtil.computStringEncodeSize(userId);
		if (null==topicRichReplyInfo)
		{
			topicRichReplyInfo=new TTopicRichReplyInfo();
		}
		msgLength+=topicRichReplyInfo.size();
		
		return msgLength;
	}

	@Override
	public int getMsgId()
	{
		// Fixed message id for this body; the rich reply response class returns 1620.
		return 1619;
	}

	@Override
	public boolean checkVar()
	{
		return true;
	}

}
