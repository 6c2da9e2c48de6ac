/*
 * Connection and session data from which translators build a node message's control header, and
 * which they recover from it when the reply returns.
 */
package org.fenvira.plugin.pa.http;

public class SessionObject {
	public int connectionId;
	public int sessionId;
	public boolean keepAlive;

	public SessionObject(int connectionId, int sessionId) {
		this(connectionId, sessionId, false);
	}

	public SessionObject(int connectionId, int sessionId, boolean keepAlive) {
		this.connectionId = connectionId;
		this.sessionId = sessionId;
		this.keepAlive = keepAlive;
	}

	/**
	 * Any nonzero byte means true; getKeepAlive returns only 0 or 1.
	 */
	public void setKeepAlive(byte keepAlive) {
		this.keepAlive = keepAlive != 0;
	}

	public byte getKeepAlive() {
		return (byte) (keepAlive ? 1 : 0);
	}
}
