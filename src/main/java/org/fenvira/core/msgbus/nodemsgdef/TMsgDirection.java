/*
 * Marks a message as received, sent out or of unknown direction.
 */
package org.fenvira.core.msgbus.nodemsgdef;

public enum TMsgDirection
{
	msg_unknown,
	msg_recved,
	msg_sendout
}
