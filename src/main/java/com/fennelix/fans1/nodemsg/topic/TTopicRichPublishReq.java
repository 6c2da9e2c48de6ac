/*
 * Request body that wraps one rich publish payload and passes size, encode and decode straight to
 * it, so the wire form is only that payload. A null payload is replaced by an empty one in each
 * method, so encoding an unset request still produces a valid body.
 */
package com.fennelix.fans1.nodemsg.topic;

import com.fennelix.fans1.nodemsg.IReqMessage;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;

public class TTopicRichPublishReq extends TMsgBody implements IReqMessage
{
	public TTopicRichPublishInfo topicRichPublishInfo;

	@Override
	public int decode(byte[] bytes, int pos)
	{
		int originPos=pos;
		
		if (null==topicRichPublishInfo)
		{
			topicRichPublishInfo=new TTopicRichPublishInfo();
		}
		
		pos+=topicRichPublishInfo.decode(bytes, pos);
		
		return pos-originPos;
	}

	@Override
	public int encode(byte[] bytes, int pos)
	{
		int originPos=pos;
		
		if (null==topicRichPublishInfo)
		{
			topicRichPublishInfo=new TTopicRichPublishInfo();
		}
		
		pos+=topicRichPublishInfo.encode(bytes, pos);
		
		return pos-originPos;
	}

	@Override
	public int size()
	{
		if (null==topicRichPublishInfo)
		{
			topicRichPublishInfo=new TTopicRichPublishInfo();
		}
		
		return topicRichPublishInfo.size();
	}

	@Override
	public int getMsgId()
	{
		// Fixed message id for this body; the rich publish response class returns 1618.
		return 1617;
	}

	@Override
	public boolean checkVar()
	{
		return true;
	}

}
