/*
 * Response body with an int result code followed by a topic id string. decode() reads them in the
 * order encode() writes them, advancing the offset by the size CodecUtil reports for each field.
 */
package com.fennelix.fans1.nodemsg.topic;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TTopicRichPublishResp extends TMsgBody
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
		
		// The int adds a fixed 4 bytes; the string's share comes from CodecUtil, matching the two
		// writes in encode().
		msgLength+=4;
		msgLength+=CodecUtil.computStringEncodeSize(topicId);
		
		return msgLength;
	}

	@Override
	public int getMsgId()
	{
		return 1618;
	}

}
