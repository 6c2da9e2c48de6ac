/*
 * Payload contract: name, byte size, encode or decode at a position, and print.
 */
package org.fenvira.core.msgbus.nodemsgdef;

public interface TMsgPara
{
	public String getMsgName();
	public int size();
	public int encode(byte[] buf, int pos);
	public int decode(byte[] buf, int pos);
	public void print();
}
