/*
 * Timer message body with message ID 2 that holds a timer ID and a timer key; size reports 8
 * bytes, while encode and decode move no bytes and return 0.
 */
package org.fenvira.core.msgbus.nodemsgdef;

public class TTimerMsg extends TMsgBody
{
	public int   timerId  = 0;
	public int  timerKey = 0;

	@Override
	public int getMsgId()
	{
		return 2;
	}
	
	@Override
	public int size()
	{
		return 8;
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
}
