/*
 * Message address payload of three ints (logical address, physical address, task instance ID),
 * encoded and decoded in that order as a fixed 12-byte block, and copyable through clone.
 */
package org.fenvira.core.msgbus.nodemsgdef;

import org.fenvira.core.util.CodecUtil;
import org.fenvira.core.util.NodeLogger;

public class TMsgAddress implements TMsgPara,Cloneable
{
	public int logAddr;  /* 逻辑地址 */
	public int phyAddr;  /* 物理地址 */
	public int taskInstID; /* 实例标识号 */
	
	@Override
	public String getMsgName()
	{
		return "TMsgAddress";
	}
	
	@Override
	public int size()
	{
		return (4+4+4);
	}

	@Override
	public int encode(byte[] buf, int pos)
	{
		int startPos = pos;
		
		pos += CodecUtil.encodeInt(logAddr, buf, pos);
		pos += CodecUtil.encodeInt(phyAddr, buf, pos);
		pos += CodecUtil.encodeInt(taskInstID, buf, pos);
		
		return pos-startPos;
	}

	@Override
	public int decode(byte[] buf, int pos)
	{
		int startPos = pos;
		
		this.logAddr     = CodecUtil.decodeNextInt(buf, pos);
		pos += 4;
		this.phyAddr     = CodecUtil.decodeNextInt(buf, pos);
		pos += 4;
		this.taskInstID  = CodecUtil.decodeNextInt(buf, pos);
		pos += 4;
		
		return pos-startPos;
	}

	@Override
	public void print()
	{	
	}
	
	/*克隆*/
	@Override
	public TMsgAddress clone()
	{
		TMsgAddress o = null;
		try 
		{
			// Object.clone copies all three int fields into an independent object; because the
			// class implements Cloneable, this call does not take the catch path, which logs and
			// returns null.
			o = (TMsgAddress)super.clone();
		} 
		catch (CloneNotSupportedException e) 
		{
			e.printStackTrace();
			NodeLogger.instance().error("TMsgAddress.clone() failed!");
		}
		
		return o;
	}
	
}
