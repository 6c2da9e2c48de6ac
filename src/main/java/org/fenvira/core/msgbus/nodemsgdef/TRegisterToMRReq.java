/*
 * Registration request payload sent to an MR, carrying host, MR and process IDs, the process name,
 * the process role and a reconnect marker. Encode writes these fields in declaration order and
 * decode reads them back in that same order.
 */
package org.fenvira.core.msgbus.nodemsgdef;

import org.fenvira.core.util.CodecUtil;

public class TRegisterToMRReq implements TMsgPara
{
	public int hostId;
	public int mrId;
	public int processId;
	public String processName;
	public int processRole;
	public int isReconnect;
	
	public String getMsgName()
	{
		return this.getClass().getSimpleName();
	}
	
	
	@Override
	public int size()
	{
		int msgSize = 0;
		
		// Three leading ints (12 bytes), then the encoded name, then two trailing ints (8 bytes);
		// e.g. a name whose encoding takes 10 bytes gives 30.
		msgSize += 3*4  + CodecUtil.computStringEncodeSize(processName) + 2*4;
		
		return msgSize;
	}

	@Override
	public int encode(byte[] buf, int pos)
	{
		int startPos = pos;
		
		pos += CodecUtil.encodeInt(hostId, buf, pos);
		pos += CodecUtil.encodeInt(mrId, buf, pos);
		pos += CodecUtil.encodeInt(processId, buf, pos);
		pos += CodecUtil.encodeString(processName, buf, pos);
		pos += CodecUtil.encodeInt(processRole, buf, pos);
		pos += CodecUtil.encodeInt(isReconnect, buf, pos);
		
		return (pos-startPos);
	}

	@Override
	public int decode(byte[] buf, int pos)
	{
		int startPos = pos;
		
		hostId    = CodecUtil.decodeNextInt(buf, pos);
		pos += 4;
		mrId      = CodecUtil.decodeNextInt(buf, pos);
		pos += 4;
		processId = CodecUtil.decodeNextInt(buf, pos);
		pos += 4;
		processName = CodecUtil.decodeNextString(buf, pos);
		// The string's byte length comes from CodecUtil's shared static currentDecodeSize, so it
		// must be read right after decodeNextString and before any other string decode.
		pos += CodecUtil.currentDecodeSize;
		processRole = CodecUtil.decodeNextInt(buf, pos);
		pos += 4;
		isReconnect = CodecUtil.decodeNextInt(buf, pos);
		pos += 4;
		
		return (pos-startPos);
	}

	@Override
	public void print()
	{	
	}
	
	

	@Override
	public TMsgPara clone()
	{
		return null;
	}

}
