/*
 * Control-header payload that holds only an option set; it reports a null name and size 0, and its
 * encode and decode consume no bytes.
 */
package org.fenvira.core.msgbus.nodemsgdef;

public class TCtrlMsg implements TMsgPara
{
	public int optionSet = 0;
	
	@Override
	public String getMsgName()
	{
		return null;
	}
	
	@Override
	public int size()
	{
		return 0;
	}

	@Override
	public int encode(byte[] buf, int pos)
	{
		return 0;
	}

	@Override
	public int decode(byte[] buf, int pos)
	{
		return 0;
	}

	@Override
	public void print()
	{
	}
}
