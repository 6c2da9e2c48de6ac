/*
 * Abstract NodeComponent whose subclasses must decode a byte buffer into a TNodeMsg.
 */
package org.fenvira.core.basecomponent;

import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;

public abstract class NodeMsgLibEncoder extends NodeComponent {
	
	public abstract int decode(TNodeMsg nodeMsg, byte[] nodeMsgDecodingBuf, int nodeMsgDecodingDataLen);
	
}
