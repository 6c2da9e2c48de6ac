/*
 * Wraps a single picture URL string. size, encode and decode all handle only that string, so the
 * encoded size is the string's encoded size.
 */
package com.fennelix.fans1.nodemsg.topic;

import org.fenvira.core.msgbus.nodemsgdef.TMsgPara;
import org.fenvira.core.util.CodecUtil;

/**话题图片*/
public class TTopicPicUrlInfo implements TMsgPara {
	
	/**图片网址*/
	public String topicPicUrl;
	
	@Override
	public String getMsgName() {
		// Returns the simple name of the runtime class, so a subclass reports its own name.
		return this.getClass().getSimpleName();
	}

	@Override
	public int size() {

		int size = 0;
		
		size += CodecUtil.computStringEncodeSize(topicPicUrl);
		
		return size;
	}

	@Override
	public int encode(byte[] buf, int pos) {
		int beginPos = pos;
		
		pos += CodecUtil.encodeString(topicPicUrl, buf, pos);
		
		return pos - beginPos;
	}

	@Override
	public int decode(byte[] buf, int pos) {
		int beginPos = pos;
		
		topicPicUrl = CodecUtil.decodeNextString(buf, pos);
		pos += CodecUtil.currentDecodeSize;
		
		return pos - beginPos;
	}

	@Override
	public void print() {

	}
}
