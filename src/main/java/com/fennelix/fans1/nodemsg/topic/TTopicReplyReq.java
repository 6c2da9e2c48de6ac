/*
 * Reply request body: a userId string written ahead of a nested reply record, with size, encode
 * and decode following that order. A null record is replaced by an empty one in each method, so
 * encoding an unset request still writes the record's empty fields.
 */
package com.fennelix.fans1.nodemsg.topic;

import com.fennelix.fans1.nodemsg.IReqMessage;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TTopicReplyReq extends TMsgBody implements IReqMessage
{
	public String userId;
	public TTopicReplyInfo topicReplyInfo;

	@Override
	public int decode(byte[] bytes, int pos)
	{
		int originPos=pos;
		
		userId=CodecUtil.decodeNextString(bytes, pos);
		pos+=CodecUtil.currentDecodeSize;
		
		if (null==topicReplyInfo)
		{
			topicReplyInfo=new TTopicReplyInfo();
		}
		// The record's decode returns its own length, which moves pos past all of its fields.
		pos+=topicReplyInfo.decode(bytes, pos);
		
		return pos-originPos;
	}

	@Override
	public int encode(byte[] bytes, int pos)
	{
		int originPos=pos;
		
		pos+=CodecUtil.encodeString(userId, bytes, pos);
		
		if (null==topicReplyInfo)
		{
			topicReplyInfo=new TTopicReplyInfo();
		}
		pos+=topicReplyInfo.encode(bytes, pos);
		
		return pos-originPos;
	}

	@Override
	public int size()
	{
		int msgLength=0;
		
		msgLength+=CodecUtil.computStringEncodeSize(userId);
		if (null==topicReplyInfo)
		{
			topicReplyInfo=new TTopicReplyInfo();
		}
		msgLength+=topicReplyInfo.size();
		
		return msgLength;
	}

	@Override
	public int getMsgId()
	{
		// Fixed message id for this body; the reply response class returns 1608.
		return 1607;
	}

	@Override
	public boolean checkVar()
	{
		return true;
	}

}
