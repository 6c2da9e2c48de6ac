/*
 * Reply response body holding only an int result code; size() returns a fixed 4 for that single
 * int.
 */
package com.fennelix.fans1.nodemsg.topic;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TTopicReplyResp extends TMsgBody
{
	public int respCode;

	@Override
	public int decode(byte[] bytes, int pos)
	{
		int originPos=pos;
		
		respCode=CodecUtil.decodeNextInt(bytes, pos);
		// The offset moves by the int's reported size.
		pos+=CodecUtil.currentDecodeSize;
		
		return pos-originPos;
	}

	@Override
	public int encode(byte[] bytes, int pos)
	{
		int originPos=pos;
		
		pos+=CodecUtil.encodeInt(respCode, bytes, pos);
		
		return pos-originPos;
	}

	@Override
	public int size()
	{
		return 4;
	}

	@Override
	public int getMsgId()
	{
		return 1608;
	}

}
