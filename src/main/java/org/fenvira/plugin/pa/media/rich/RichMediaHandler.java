package org.fenvira.plugin.pa.media.rich;

import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;
import org.fenvira.plugin.pa.media.MediaHandler;

/**
 * /topic/rich*: the app uploads the pictures first (/system/pic/upload) and then posts JSON that
 * only carries their URLs, so the request goes on to normal dispatch unchanged.
 */
public class RichMediaHandler extends MediaHandler {

    @Override
    public HttpRequestMessage handle(HttpRequestMessage httpRequestMessage,
            HttpResponseMessage httpResponseMessage) {
        return httpRequestMessage;
    }
}
