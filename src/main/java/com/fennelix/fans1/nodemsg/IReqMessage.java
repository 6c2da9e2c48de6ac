/*
 * Declares checkVar, a boolean check that request message types implement.
 */
package com.fennelix.fans1.nodemsg;

public interface IReqMessage 
{
	public boolean checkVar() ;
}
