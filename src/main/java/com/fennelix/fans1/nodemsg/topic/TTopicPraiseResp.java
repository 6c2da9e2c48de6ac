/*
 * Holds the result of a like request as a single integer code with no option bits, and size
 * reports 4 bytes for it.
 */
package com.fennelix.fans1.nodemsg.topic;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

/**话题点赞响应报文体*/
public class TTopicPraiseResp extends TMsgBody{
	

	/**响应代码*/
	public int respCode;
	
	@Override
	public int decode(byte[] body, int idx) {
		int beginIdx = idx;
		
		respCode = CodecUtil.decodeNextInt(body, idx);
		idx+=CodecUtil.currentDecodeSize;		

		return idx-beginIdx;
	}

	@Override
	public int encode(byte[] body, int idx) {
		int beginIdx = idx;		
		// No optionSet is written, unlike the list responses, so the code is the first and only
		// field.
		idx+=CodecUtil.encodeInt(respCode, body, idx);

		return idx-beginIdx;
	}
	
	@Override
	public int size()
	{
	    int size = 0;
	    size+=4;        //respCode
	    return size;
	}
	
	@Override
	public int getMsgId()
	{
		return 1610;
	}
}
