/*
 * Single-method callback that delivers one int value to its implementer.
 */
package com.fennelix.fans1;

public abstract interface ChatCounterInterface {
	abstract void onChatCounterChanged(int arg0);
}
