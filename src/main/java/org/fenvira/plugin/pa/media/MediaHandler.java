package org.fenvira.plugin.pa.media;

import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

/**
 * 媒体请求处理基类。<br>
 */
public abstract class MediaHandler {

    /**
     * Handles one media request. Returns null when resp holds the finished reply, or the (possibly
     * rewritten) request to go on to normal nodemsg dispatch.
     */
    public abstract HttpRequestMessage handle(HttpRequestMessage httpRequestMessage,
            HttpResponseMessage httpResponseMessage);

    /**
     * Reply body {"respCode":N}.
     */
    protected String getRspBody(int respCode) {
        return "{\"respCode\":" + respCode + "}";
    }
}
