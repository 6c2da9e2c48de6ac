/*
 * Wraps one DatagramSocket to move TCode bytes over UDP: openAsClient creates an unbound socket
 * and stores the remote host and port that every send uses, while openAsServer binds to a local
 * port for receiving. One of the two opens must succeed before send, receive or close, since the
 * socket is only created there.
 */
package org.fenvira.core.msgbus.nodetransport;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UDPSocket
{
	String mRemoteHost;
	int mRemotePort;
	private DatagramSocket mDatagramSocket;
	private DatagramPacket mDatagramPacket;
	
	//return value: true, start success; false, start failed
	public boolean openAsClient(String remoteHost, int remotePort) {
		boolean rt = false;

		mRemoteHost=remoteHost;
		mRemotePort=remotePort;
		try {
			mDatagramSocket = new DatagramSocket();
			rt = true;
		}catch( Exception e){
			System.out.println("ERROR in UDPSocket.openAsClient(): open udp socket client failed. host:"+remoteHost+", port: "+remotePort);
			e.printStackTrace();
		}
		return rt;
	}
	//return value: true, start success; false, start failed
	public boolean openAsServer(int mylocalPort) {
		boolean rt = false;
		
		try {
			mDatagramSocket = new DatagramSocket(mylocalPort);
			rt = true;
		}catch(Exception e){
			System.out.println("ERROR in UDPSocket.openAsServer(): open udp socket server failed. port: "+mylocalPort);
			e.printStackTrace();
		}
		return rt;
	}
	
	public void close(){
		// Needs a prior successful open; the socket field is only set by the open methods.
		mDatagramSocket.close();
	}
	
	public boolean send(TCode sendCode){
		boolean rt = true;

		try{
			// The host name is resolved again on every send; a failure to resolve or send returns
			// false.
			mDatagramPacket =new DatagramPacket(sendCode.content,sendCode.length,InetAddress.getByName(mRemoteHost),new Integer(mRemotePort).intValue());
			mDatagramSocket.send(mDatagramPacket);
			
		}catch(Exception e){
			e.printStackTrace();
			rt = false;
		}
		return rt;
	}
	
	public boolean receive(TCode recvCode){
		boolean rt = true;
		
		// The packet covers content.length-1 bytes, so the last array byte is never filled and a
		// longer datagram is cut to fit.
		mDatagramPacket = new DatagramPacket(recvCode.content, recvCode.content.length-1);
		
        try 
        {
           // Blocks until a datagram arrives, since no timeout is set here; length then holds the
           // number of bytes actually received.
           mDatagramSocket.receive(mDatagramPacket);
           recvCode.length = mDatagramPacket.getLength();
        }
        catch ( Exception e) 
        {
        	e.printStackTrace();
        	rt = false;
        }
		return rt;
	}
}
