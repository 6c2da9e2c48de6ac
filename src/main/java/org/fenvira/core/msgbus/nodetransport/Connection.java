/*
 * Wraps one socket accepted from a listening channel and registers it, non-blocking and for reads,
 * with the listener's selector, with the Connection itself as the attachment. It also keeps an
 * idle countdown that ConnectionManager lowers and resetTTL restores to 5.
 */
package org.fenvira.core.msgbus.nodetransport;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

public class Connection {
	private static int connectionCount = 0;
	
	/**
	 * TTL of the connection
	 * The number of remaining idle checks before the connection is closed
	 */
	private int ttl;
    protected INodeChunksBuffer mRecvChunksBuff;
	
    private int conncetionId;
    private SelectionKey key;
	private SocketChannel channel;
	
	
	
	public Connection(SelectionKey key) throws IOException{
		
		// The key passed in must belong to a ServerSocketChannel that is ready to accept. The key
		// returned by register, not the listener's key, is the one stored.
		this.channel = ((ServerSocketChannel)key.channel()).accept();
		this.channel.configureBlocking(false);
		
		//register for read events only
		SelectionKey key1 = this.channel.register(key.selector(), SelectionKey.OP_READ,this);
		
		// Wakes any thread blocked in select on this selector so that it picks up the new
		// registration.
		key1.selector().wakeup();
		
		this.channel.socket().setSendBufferSize(2048000);
		this.key = key1;
		this.conncetionId = generatorID();
		ttl = (int)(5);
	}
    public void  setRecvChunksBuffer( INodeChunksBuffer buffer){
    	this.mRecvChunksBuff = buffer;
    	
    }
    public INodeChunksBuffer  getRecvChunksBuffer( ){
    	return this.mRecvChunksBuff;
    	
    }

	public void close(){
		if (this.channel != null && this.channel.isOpen()){
			try {
				this.key.cancel();
				this.channel.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Hands out ids from a counter shared by all instances. The ids start at 0 and restart at 0
	 * before they reach Integer.MAX_VALUE.
	 */
	private int generatorID(){
		if (Connection.connectionCount+1 >= Integer.MAX_VALUE){
			Connection.connectionCount = 0;
		}
		return Connection.connectionCount++;
	}

	public int getConncetionId() {
		return conncetionId;
	}

	public SelectionKey getKey() {
		return key;
	}

	public void setKey(SelectionKey key) {
		this.key = key;
	}
	
	public SocketChannel getChannel() {
		return channel;
	}

	public void setChannel(SocketChannel channel) {
		this.channel = channel;
	}

	
	
	
	public void resetTTL(){
		ttl = (int)(5);
	}
	public void reduceTTL(){
		ttl --;
	}
	public int getTTL(){
		return ttl;
	}
}
