/*
 * Request body that wraps a single publish payload and hands size, encode and decode straight to
 * it, so its wire form is exactly that payload with nothing before or after. A null payload is
 * replaced by an empty one in each method.
 */
package com.fennelix.fans1.nodemsg.topic;

import com.fennelix.fans1.nodemsg.IReqMessage;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;

public class TTopicPublishReq extends TMsgBody implements IReqMessage
{
	public TTopicPublishInfo topicPublishInfo;

	@Override
	public int decode(byte[] bytes, int pos)
	{
		int originPos=pos;
		
		if (null==topicPublishInfo)
		{
			topicPublishInfo=new TTopicPublishInfo();
		}
		
		pos+=topicPublishInfo.decode(bytes, pos);
		
		return pos-originPos;
	}

	@Override
	public int encode(byte[] bytes, int pos)
	{
		int originPos=pos;
		
		if (null==topicPublishInfo)
		{
			topicPublishInfo=new TTopicPublishInfo();
		}
		
		pos+=topicPublishInfo.encode(bytes, pos);
		
		return pos-originPos;
	}

	@Override
	public int size()
	{
		if (null==topicPublishInfo)
		{
			topicPublishInfo=new TTopicPublishInfo();
		}
		
		return topicPublishInfo.size();
	}

	@Override
	public int getMsgId()
	{
		// Fixed message id for this body; the publish response class returns 1602.
		return 1601;
	}

	@Override
	public boolean checkVar()
	{
		// No field checks are made, so every request passes.
		return true;
	}

}
