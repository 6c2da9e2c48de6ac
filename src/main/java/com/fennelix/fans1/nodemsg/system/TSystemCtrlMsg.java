/*
 * Control header for the system messages: the inherited optionSet bitmask, a connection number, a
 * session id and a one-byte keep-alive count, always 13 bytes in that order. encode and decode
 * share that layout, and clone copies the same four values.
 */
package com.fennelix.fans1.nodemsg.system;

import org.fenvira.core.msgbus.nodemsgdef.TCtrlMsg;
import org.fenvira.core.util.CodecUtil;

public class TSystemCtrlMsg extends TCtrlMsg implements Cloneable {
	public int connectionId;// 连接号;
	public byte keepAlive;// 心跳损失次数
	public int sessionId;// Session ID

	public TSystemCtrlMsg() {

	}

	@Override
	public String getMsgName() {
		return TSystemCtrlMsg.class.getSimpleName();
	}

	@Override
	public int size() {
		// 4 bytes each for optionSet, connectionId and sessionId plus 1 for keepAlive.
		return 4 + 4 + 4 + 1;
	}

	@Override
	public int encode(byte[] dest, int beginAt) {
		int i = beginAt;
		i += CodecUtil.encodeInt(optionSet, dest, i);
		i += CodecUtil.encodeInt(connectionId, dest, i);
		i += CodecUtil.encodeInt(sessionId, dest, i);
		// keepAlive is stored as a raw byte without CodecUtil, and goes last on the wire although
		// it is declared before sessionId.
		dest[i] = keepAlive;
		i++;
		return i - beginAt;
	}

	@Override
	public int decode(byte[] src, int beginAt) {
		int i = beginAt;
		optionSet = CodecUtil.decodeNextInt(src, i);
		// A fixed 4 steps past the optionSet int, the same 4 that size counts for it.
		i += 4;
		connectionId = CodecUtil.decodeNextInt(src, i);
		i += CodecUtil.currentDecodeSize;
		sessionId = CodecUtil.decodeNextInt(src, i);
		i += CodecUtil.currentDecodeSize;
		keepAlive = src[i];
		i++;
		return i - beginAt;
	}

	@Override
	public TSystemCtrlMsg clone() {
		// Fields are copied by hand into a new instance, so any field added to this class must be
		// copied here too or the clone keeps its default value.
		TSystemCtrlMsg clone = new TSystemCtrlMsg();
		clone.optionSet = optionSet;
		clone.connectionId = connectionId;
		clone.keepAlive = keepAlive;
		clone.sessionId = sessionId;
		return clone;
	}

}
