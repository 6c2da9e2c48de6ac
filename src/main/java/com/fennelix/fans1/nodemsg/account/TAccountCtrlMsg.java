/*
 * Fixed 13-byte control message carrying optionSet, a connection id, a session id and a keep-alive
 * byte. encode and decode walk the fields in the same order, so bytes written by one read back
 * through the other, and clone gives a field-for-field copy.
 */
package com.fennelix.fans1.nodemsg.account;

import org.fenvira.core.msgbus.nodemsgdef.TCtrlMsg;
import org.fenvira.core.util.CodecUtil;
import org.fenvira.core.util.NodeLogger;

public class TAccountCtrlMsg extends TCtrlMsg implements Cloneable {

	public int connectionId;
	public int sessionId;
	public byte keepAlive;
	
	public TAccountCtrlMsg() {
		
	}
	
	@Override
	public String getMsgName() {
		return TAccountCtrlMsg.class.getSimpleName();
	}

	@Override
	public int size() {
		//int optionSet + int connectionId + int sessionId + byte keepAlive
		return 13;
	}

	@Override
	public int encode(byte[] bs, int offset) {
		int temp = offset;
		int currentOffset = temp + CodecUtil.encodeInt(optionSet, bs, temp);
		currentOffset += CodecUtil.encodeInt(connectionId, bs, currentOffset);
		currentOffset += CodecUtil.encodeInt(sessionId, bs, currentOffset);
		// keepAlive is written as one raw byte, not through CodecUtil, which accounts for the 1 in
		// the 13-byte total.
		bs[currentOffset++] = keepAlive;
		return currentOffset - temp;
	}

	@Override
	public int decode(byte[] data, int offset) {
		int temp = offset;
		optionSet = CodecUtil.decodeNextInt(data, temp);
		// optionSet advances by a fixed 4, while later fields use CodecUtil.currentDecodeSize, a
		// static value that must be read right after the decode call it measures.
		temp += 4;
		//int connectionId
		connectionId = CodecUtil.decodeNextInt(data, temp);
		temp += CodecUtil.currentDecodeSize;
		//int sessionId
		sessionId = CodecUtil.decodeNextInt(data, temp);
		temp += CodecUtil.currentDecodeSize;
		//byte keepAlive
		keepAlive = data[temp++];  
		return temp - offset;
	}
	
	@Override
	public TAccountCtrlMsg clone(){
		// Returns null when super.clone throws, after logging, so callers must handle a null copy.
		TAccountCtrlMsg msg = null;
		try{
			msg = (TAccountCtrlMsg)super.clone();
		}catch(CloneNotSupportedException ex){
			ex.printStackTrace();
			NodeLogger.instance().error("TAccountCtrlMsg.clone() failed!");
		}
		return msg;
	}
}
