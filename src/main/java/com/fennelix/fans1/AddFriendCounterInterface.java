/*
 * Single-method callback with no arguments or return value, used to notify its implementer.
 */
package com.fennelix.fans1;

public abstract interface AddFriendCounterInterface {
	abstract void onAddFriendCounterChanged();
}
