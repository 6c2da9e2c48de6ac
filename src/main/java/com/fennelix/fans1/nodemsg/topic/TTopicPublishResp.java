/*
 * Response body carrying an int result code and a topic id string, written in that order. decode()
 * reads them back and advances the offset by the size CodecUtil reports for each field.
 */
package com.fennelix.fans1.nodemsg.topic;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TTopicPublishResp extends TMsgBody
{
	public int respCode;
	public String topicId;

	@Override
	public int decode(byte[] bytes, int pos)
	{
		int originPos=pos;
		
		respCode=CodecUtil.decodeNextInt(bytes, pos);
		pos+=CodecUtil.currentDecodeSize;
		
		topicId=CodecUtil.decodeNextString(bytes, pos);
		pos+=CodecUtil.currentDecodeSize;
		
		return pos-originPos;
	}

	@Override
	public int encode(byte[] bytes, int pos)
	{
		int originPos=pos;
		
		pos+=CodecUtil.encodeInt(respCode, bytes, pos);
		pos+=CodecUtil.encodeString(topicId, bytes, pos);
		
		return pos-originPos;
	}

	@Override
	public int size()
	{
		int msgLength=0;
		
		// respCode is counted as a fixed 4 bytes, while topicId's size comes from CodecUtil,
		// matching the two writes in encode().
		msgLength+=4;
		msgLength+=CodecUtil.computStringEncodeSize(topicId);
		
		return msgLength;
	}

	@Override
	public int getMsgId()
	{
		return 1602;
	}

}
