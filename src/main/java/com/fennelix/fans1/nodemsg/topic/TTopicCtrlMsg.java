/*
 * Control header for the topic messages with the same 13-byte layout as the system control header:
 * optionSet, connectionId, sessionId, then a single keepAlive byte. Unlike that header, clone here
 * copies through the superclass instead of field by field.
 */
package com.fennelix.fans1.nodemsg.topic;

import org.fenvira.core.msgbus.nodemsgdef.TCtrlMsg;
import org.fenvira.core.util.CodecUtil;
import org.fenvira.core.util.NodeLogger;

public class TTopicCtrlMsg extends TCtrlMsg implements Cloneable{
	
	public int connectionId;//连接号;
	public byte keepAlive;//心跳损失次数
	public int sessionId;//Session ID
	
	public TTopicCtrlMsg(){
		
	}

	@Override
	public String getMsgName() {
		return TTopicCtrlMsg.class.getSimpleName();
	}

	@Override
	public int size() {
		return 4+4+4+1;
	}

	@Override
	public int encode(byte[] dest,int beginAt){
		int i = beginAt;
		
		i += CodecUtil.encodeInt(this.optionSet, dest, i);
		i += CodecUtil.encodeInt(this.connectionId, dest, i);
		i += CodecUtil.encodeInt(this.sessionId, dest, i);
		dest[i] = this.keepAlive;
		i++;
		
		return i - beginAt;
	}

	@Override
	public int decode(byte[] src,int beginAt){
		int i = beginAt;

		this.optionSet = CodecUtil.decodeNextInt(src, i);
		// A fixed 4 steps past optionSet, matching the 4 counted for it in size.
		i+=4;
		this.connectionId = CodecUtil.decodeNextInt(src, i);
		i += CodecUtil.currentDecodeSize;
		this.sessionId = CodecUtil.decodeNextInt(src, i);
		i += CodecUtil.currentDecodeSize;
		this.keepAlive = src[i];
		i++;
		
		return i - beginAt;
	}

	@Override
	public TTopicCtrlMsg clone() {
		TTopicCtrlMsg clone = null;
		try {
			// Copying goes through the superclass clone; if that throws CloneNotSupportedException
			// the error is logged and null is returned, so callers must handle a null result.
			clone = (TTopicCtrlMsg)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			NodeLogger.instance().error("TTopicCtrlMsg.clone() failed!");
		}
		return clone;
	}

}
