/*
 * Holds an HTTP reply with its connection id and keep-alive flag.
 */
package org.fenvira.plugin.pa.http;

import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class ResponseObject {
	
	public boolean keepAlive;
	public int connectionId;
	public HttpResponseMessage httpResponseMessage;
}
