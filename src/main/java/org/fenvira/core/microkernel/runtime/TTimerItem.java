/*
 * Per-timer record. createTimer replaces the 60-second default of timerLeft with the delay from
 * the timer table.
 */
package org.fenvira.core.microkernel.runtime;

public class TTimerItem
{
	public int instanceId;
	public int appKey;
	public int timerId;
	public byte timerType;
	public int timerDelay;
	public int timerLeft;
	public int timerKey;
	public int timerNum;

	public TTimerItem()
	{
		this.instanceId = 0;
		this.appKey = 0;
		this.timerId = 0;
		this.timerType = 1;
		this.timerDelay = 0;
		this.timerLeft = 60;
		this.timerKey = 0;
		this.timerNum = 0;
	}
}
