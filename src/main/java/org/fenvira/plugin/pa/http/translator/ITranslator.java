/*
 * Contract for converting between message-bus bodies and HTTP request and response objects in both
 * directions. It also exposes the two body classes that a translator handles.
 */
package org.fenvira.plugin.pa.http.translator;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public interface ITranslator {

    Class<? extends TMsgBody> getTranslatorClass();

    Class<? extends TMsgBody> getInverterClass();

    /**
     * Turns a bus message into an outgoing HTTP request for the given url and method.
     */
    HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String url, HttpMethod method);

    HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String requestPath);

    /**
     * Inverse direction: builds a bus message body from an HTTP request or response.
     */
    TMsgBody transToNodeMsgRequest(HttpRequestMessage httpRequest);

    TMsgBody transToNodeMsgResponse(HttpResponseMessage httpResponse);
}
