/*
 * Keeps live connections keyed by id in a concurrent map and expires idle ones. Each
 * checkConnection pass lowers every connection's TTL by one, then closes and removes any
 * connection that reaches zero. A connection not reset by resetTTL is closed on the fifth pass
 * after its last reset.
 */
package org.fenvira.core.msgbus.nodetransport;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.fenvira.core.util.NodeLogger;

public class ConnectionManager {
	public static final long CON_MAX_TIME = 60000;

	private Map<Integer, Connection> connections;

	public ConnectionManager(){
		connections = new ConcurrentHashMap<Integer, Connection>();
	}
	
	
	public Map<Integer, Connection> getConnections() {
		return connections;
	}

	public Connection getConnection(int connectionId) {
		return connections.get(connectionId);
	}

	public Connection put(int connectionId, Connection connection) {
		return connections.put(connectionId, connection);
	}

	public void remove(int connectionId) {
		connections.remove(connectionId);
	}

	public int size() {
		return connections.size();
	}

	public void checkConnection() {
		// Entries can be removed during this loop because ConcurrentHashMap iterators do not throw
		// ConcurrentModificationException.
		for (Map.Entry<Integer, Connection> entry : connections.entrySet()){
			Connection conn = entry.getValue();
			conn.reduceTTL();
			int ttl = conn.getTTL();
			if( ttl <= 0){ //over max idle time
				conn.close();
				connections.remove(entry.getKey());
				NodeLogger.instance().info("Connection "+conn.getConncetionId() + " is out of MAX IDLE TIME(5) and we close it.");
			}
		}
	}
	
	public void print() {
		NodeLogger.instance().info("connections counter: "+connections.size());
		int i = 0;
		for (Map.Entry<Integer, Connection> entry : connections.entrySet()){
			i++;
			Connection conn = entry.getValue();
			NodeLogger.instance().info(i+"-- connectionId: +"+conn.getConncetionId() + ", ttl: "+conn.getTTL());
		}
	}

}
