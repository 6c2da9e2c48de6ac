/*
 * Callback taking the new count when the notice counter changes.
 */
package com.fennelix.fans1;

public interface NoticeCounterInterface {
	public void onNoticeCounterChanged(int count); 
}
