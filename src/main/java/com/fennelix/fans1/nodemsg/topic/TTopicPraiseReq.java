/*
 * Carries a like request that names the user, the topic and the reply. It has no optionSet, so
 * every field is always present in the order userId, topicId, replyId, and size is the two string
 * sizes plus 4.
 */
package com.fennelix.fans1.nodemsg.topic;

import com.fennelix.fans1.nodemsg.IReqMessage;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

/**话题点赞请求报文体*/
public class TTopicPraiseReq extends TMsgBody implements IReqMessage{
	

	/**用户Id*/
	public String userId;
	
	/**话题Id*/
	public String topicId;
	
	/**回复Id*/
	public int replyId;
	
	

	@Override
	public boolean checkVar() {
		// Accepts every request without checking its fields.
		return true;
	}

	@Override
	public int decode(byte[] body, int idx) {
		int beginIdx = idx;
		
		userId = CodecUtil.decodeNextString(body, idx);
		idx+=CodecUtil.currentDecodeSize;

		topicId = CodecUtil.decodeNextString(body, idx);
		idx+=CodecUtil.currentDecodeSize;

		// decode reads the same three fields that encode writes, in the same order, so the byte
		// count it returns is the sum that size adds up.
		replyId = CodecUtil.decodeNextInt(body, idx);
		idx+=CodecUtil.currentDecodeSize;

		return idx-beginIdx;
	}

	@Override
	public int encode(byte[] body, int idx) {
		int beginIdx = idx;
		
		idx+=CodecUtil.encodeString(userId, body, idx);
		idx+=CodecUtil.encodeString(topicId, body, idx);
		idx+=CodecUtil.encodeInt(replyId, body, idx);

		return idx-beginIdx;
	}
	
	@Override
	public int size()
	{
	    int size = 0;
	    
	    size+=CodecUtil.computStringEncodeSize(userId);
	    size+=CodecUtil.computStringEncodeSize(topicId);
	    size+=4;        //replyId
	    
	    return size;
	}
	
	@Override
	public int getMsgId()
	{
		return 1609;
	}
}
