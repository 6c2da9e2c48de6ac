/*
 * Base for message bodies that adds a numeric message ID and names each body after its runtime
 * class, e.g. "TTimerMsg".
 */
package org.fenvira.core.msgbus.nodemsgdef;

public abstract class TMsgBody implements TMsgPara 
{
	public  int optionSet = 0;
	
	public abstract int getMsgId();
	
	@Override
	public String getMsgName()
	{
		return this.getClass().getSimpleName();
	}
	
	
	@Override
	public void print()
	{	
	}
}
