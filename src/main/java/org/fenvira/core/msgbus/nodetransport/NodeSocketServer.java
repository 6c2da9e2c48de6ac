/*
 * Runs a non-blocking TCP server on one selector: openAsServer binds a port and registers for
 * accept requests, accept() polls the selector and stores each new connection in the
 * ConnectionManager under its id, receive() scans those connections for readable bytes into a
 * caller's TCode, and send() writes a TCode to the connection its connectionId names. The
 * inherited mRecvByteBuff is shared by all connections and reused for every read. Received bytes
 * go either straight into the TCode or, when a chunk-buffer class is set, into a per-connection
 * INodeChunksBuffer from which one code is popped. openAsServer must succeed before the other
 * calls are used.
 */
package org.fenvira.core.msgbus.nodetransport;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;

import org.fenvira.core.microkernel.runtime.FenviRaCoreControl;
import org.fenvira.core.util.CodecUtil;
import org.fenvira.core.util.NodeLogger;

public class NodeSocketServer extends NodeSocket{
	/**
	 * Class instantiated once per accepted connection to give it its own INodeChunksBuffer; while
	 * null, received bytes are copied straight into the caller's TCode.
	 */
	private Class recvChunksBufferClass;
	protected ServerSocketChannel serverSocketChannel = null;
	/**
	 * Keyed by connection id: accept adds entries, closeConnection removes them, and send and
	 * receive look them up.
	 */
	private ConnectionManager connectionManager=new ConnectionManager();
	
	public void setRecvChunksBufferClass(Class className){
		this.recvChunksBufferClass=className;
	}
	public Class getRecvChunksBufferClass(){
		return this.recvChunksBufferClass;
	}
	//return value: true, start success; false, start false
	public boolean openAsServer(int port) {
		// False is returned if opening, binding or registering throws; the catch closes whatever
		// was opened, and mSocketState becomes 1 only after all of those steps pass.
		boolean rt=true;
		try {
			mSelector = Selector.open();
			
			serverSocketChannel = ServerSocketChannel.open();
			serverSocketChannel.configureBlocking(false);
			serverSocketChannel.socket().bind(new InetSocketAddress(port));
			serverSocketChannel.register(mSelector, SelectionKey.OP_ACCEPT);
			mSocketState=1;
			
			// On a listening socket this sets the proposed receive buffer size for the sockets it
			// later accepts.
			int sendBufSize = 40960000;
			serverSocketChannel.socket().setReceiveBufferSize(sendBufSize);
			NodeLogger.instance().kinfo("start server success, Server now listening on port " + port);
		} catch (IOException e) {
			NodeLogger.instance().fatal("start server ERROR: can not listen on port " + port);
			e.printStackTrace();
			closeQuietly(serverSocketChannel);
			closeQuietly(mSelector);
			rt=false;
		}
		return rt;
	}
	
	/**
	 * Ignores a close failure so cleanup after a failed start cannot throw; null means that part
	 * was never opened.
	 */
	private static void closeQuietly(java.io.Closeable c){
		if (c==null){
			return;
		}
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}
	
	public ConnectionManager getConnectionManager(){
		return this.connectionManager;
	}
	
	/**
	 * Caps the shared buffer's limit at room, the free space left in the TCode, so one read cannot
	 * overrun it: content length 1024 and pos 1000 give room 24, so the next read takes at most 24
	 * bytes. Returns false when room is 0 or less, which ends the read loop once the code is full.
	 */
	private boolean fitRecvBuffer(int room){
		if (room<=0){
			return false;
		}
		if (room < mRecvByteBuff.limit()){
			((Buffer) mRecvByteBuff).limit(room);
		}
		return true;
	}
	
	@Override
	public void close(){
	}
	
	/**
	 * After this the id is gone from the manager, so later send or receive calls no longer find
	 * the connection.
	 */
	public void closeConnection(int connectionId){
		NodeLogger.instance().debug("Removing the connection " + connectionId + ". before removed, connections size: " + connectionManager.size());
		Connection connection = connectionManager.getConnection(connectionId);
		connection.close();
		connectionManager.remove(connectionId);
		NodeLogger.instance().debug("after removed, connections size: " + connectionManager.size());
	}
	
	/**This function is used to send massage to the remote client through the connection pointed by connectionId*/
	@Override
	public boolean send(TCode code){
		boolean rt=true;
		if(FenviRaCoreControl.instance().envs.displayBin>0){
			NodeLogger.instance().bin("Sending code through nodesocket:");
			NodeLogger.instance().bin(CodecUtil.getHexString(code.content, code.length));
		}

		// False comes back when the id is not in the manager or its channel is already closed.
		Connection connection = this.connectionManager.getConnection(code.connectionId);
		if (connection==null){
			NodeLogger.instance().error("NodeSocketServer.send() ERROR! Connection "+code.connectionId+" not found!");
			return false;
		}
		
		try{
			SocketChannel channel = connection.getChannel();
			if (!channel.isOpen()){
				NodeLogger.instance().error("NodeSocketServer.send() ERROR! Connection "+code.connectionId+" channel is not open!");
				return false;
			}
			// Each send, like each successful read in receive, resets the connection's TTL.
			connection.resetTTL();
			ByteBuffer bf = ByteBuffer.wrap(code.content,0,code.length);
			// A single write may take only part of the bytes, so it repeats until the wrapped
			// range is drained.
			while (bf.hasRemaining()){
				channel.write(bf);
			}
			((Buffer) bf).flip();
			NodeLogger.instance().debug("OK! Sending code through nodesocket succeed. length: " +  code.length);
		}catch(Exception e){
			NodeLogger.instance().error("ERROR in NodeSocket.send(). We will close the socket and open again...");
			e.printStackTrace();
			rt=false;
		}
		
		return rt;
	}

	/**Detect if there's connection requests are accepted. If true, record them in connectionManager.*/
	public void accept() {
		boolean isContinue=true;
		while (isContinue) {
			try{
				// Waits at most 1 ms; a zero count ends the outer loop after this pass, but keys
				// already in the selected set are still handled first.
				int n = mSelector.select(1);
				if ( n==0 ){
					isContinue=false;
				}
				Set set = mSelector.selectedKeys();
				Iterator it = set.iterator();
				while (it.hasNext()) {
					SelectionKey key = (SelectionKey) it.next();
					// Removing the key from the selected set keeps it from being handled again on
					// the next pass.
					it.remove();

					if ( key.isAcceptable() ){
						Connection connection = new Connection(key);
						if (this.recvChunksBufferClass!=null){
							// Each connection gets its own chunk buffer, which needs an accessible
							// no-argument constructor; a failure here is caught below and ends
							// this accept pass.
							INodeChunksBuffer recvChunksBuff= (INodeChunksBuffer) recvChunksBufferClass.newInstance();
							connection.setRecvChunksBuffer(recvChunksBuff);
						}
						NodeLogger.instance().info("Accept connectionId: "+connection.getConncetionId());
						connectionManager.put(connection.getConncetionId(), connection);
					}else {
						// Any key that is not an accept request ends the outer loop once the
						// current set is drained.
						isContinue=false;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				NodeLogger.instance().error("NodeSocketServer accept, IOException!");
				NodeLogger.instance().error(e);
				// Any exception stops this pass; a later call selects again.
				break;
			}catch (Exception e) {
				NodeLogger.instance().error("NodeSocketServer accept, Exception!");
				NodeLogger.instance().error(e);
				break;
			} 
		}
	}
	
	/**
	 * This function is used to make read from Selector and put into TCode
	 */
	@Override
	public boolean receive(TCode code) {
		boolean rt=false;
		// Connections are scanned in map order and the first one yielding a non-empty code wins;
		// the rest wait for later calls.
		for (Connection connection: connectionManager.getConnections().values() ){
			try{
				SelectionKey key = connection.getKey();
				if (key.isValid() && key.isReadable()) {
					connection=(Connection)key.attachment();
					INodeChunksBuffer recvChunksBuff = connection.getRecvChunksBuffer();
					SocketChannel sc = (SocketChannel) key.channel();
					connection.setChannel(sc);
					int length=0;
					int pos=0;
					code.clear();
					((Buffer) mRecvByteBuff).clear();
					
					// The loop ends when read returns 0, meaning no more bytes are waiting, or in
					// raw mode when fitRecvBuffer finds the TCode full; in chunk mode only a read
					// of 0 ends it.
					try {
						/**Read in a loop until no more data is available or the code is full.*/
						while ( (recvChunksBuff!=null || fitRecvBuffer(code.content.length - pos)) && (length = sc.read( mRecvByteBuff )) != 0  ){//read from socket and put the data into recv_buff
							if (length<0){
								//remote entity shut the socket down
								NodeLogger.instance().error("NodeSocket Server receive data error and may be the remote socket is closed. connection: "+connection.getConncetionId()+".");
								
								//Kill the connection in connectionManager
								closeConnection(connection.getConncetionId());
								// Returns at once after removing the connection, so iteration does
								// not continue over the map it just changed.
								return false;
							}
							connection.resetTTL();

							((Buffer) mRecvByteBuff).flip();
							
							if(recvChunksBuff==null){
								byte[] bytes = mRecvByteBuff.array();
								// After flip the bytes sit at index 0 of the backing array and are
								// appended at pos: reads of 100 then 50 bytes fill content[0..149]
								// and leave code.length at 150.
								System.arraycopy(bytes, 0, code.content, pos,  length); //Transfer value through concat
								pos=pos+length;
								code.length = code.length + length;
								
								if(FenviRaCoreControl.instance().envs.displayBin>0){
									NodeLogger.instance().bin("OK! nodesocket receive code succeed. length = " + length);
									NodeLogger.instance().bin(CodecUtil.getHexString(code.content, code.length));
								}
							}else{
								// In chunk mode every read is handed to the connection's buffer,
								// which gathers bytes across reads; one code is popped out after
								// the loop.
								recvChunksBuff.push(mRecvByteBuff, length);
								if(FenviRaCoreControl.instance().envs.displayBin>0){
									NodeLogger.instance().bin("OK! nodesocket receive code succeed. length = " + length);
									NodeLogger.instance().bin(CodecUtil.getHexString(mRecvByteBuff.array(), length));
								}
							}
							
							((Buffer) mRecvByteBuff).clear();
						}
					}catch (IOException e) {
						e.printStackTrace();
						NodeLogger.instance().error("NodeSocket Server receive data error and close connection "+connection.getConncetionId()+".");
						
						//Kill the connection in connectionManager
						closeConnection(connection.getConncetionId());
						return false;
					}
					
					//get one rcode out of recvChunksBuff
					if(recvChunksBuff!=null){
						recvChunksBuff.pop(code);
					}
					// An empty result, such as a pop that yields nothing yet, moves on to the next
					// connection.
					if (code.length==0){
						continue;
					}
					
					// Tagging the code with the connection id lets the caller answer through send,
					// which looks the connection up by that id.
					code.connectionId = connection.getConncetionId();
					rt=true;
					break;
				}
			}catch(Exception e){
				e.printStackTrace();
				NodeLogger.instance().error("NodeSocketServer receive, Exception!");
				NodeLogger.instance().error(e);
				// Other exceptions skip only this connection.
				continue;
			}
		}
		return rt;
	}
}
