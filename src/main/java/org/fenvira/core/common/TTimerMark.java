/*
 * Holds one timer's id, name, delay and resend count; only code in this package can construct one.
 */
package org.fenvira.core.common;

import org.fenvira.core.util.NodeLogger;

public class TTimerMark {
	public int timerId = 0;
	public String timerName = "";
	public int timerDelay = 0;
	public int resendNum = 0;
	
	TTimerMark() {
		
	}
	
	public void print() {
		NodeLogger.instance().info("timer: " + timerId + "  " + timerName + "  " + timerDelay + "  " + resendNum);
	}
}
