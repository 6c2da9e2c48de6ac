/*
 * Module that can be given its instance id when constructed.
 */
package org.fenvira.core.microkernel.runtime;

import org.fenvira.core.basecomponent.NodeModule;

public class NodeFsm extends NodeModule 
{
	public NodeFsm()
	{
		
	}
	
	public  NodeFsm(int instanceId)
	{
	    mInstanceId = instanceId;
	}
	
}
