/*
 * Builds the HTTP message objects that concrete translators return, each with a fixed set of
 * headers that includes a Server header. A response always carries a JSON body, its Content-Length
 * is taken from the byte array, and its status comes from Status. createRequestMessage chooses the
 * request form by method: GET and DELETE move the JSON object into a URL query string and send no
 * body, while every other method sends the bytes as a JSON body. toQueryString performs the
 * JSON-to-query conversion.
 */
package org.fenvira.plugin.pa.http.translator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpStatus;
import org.fenvira.plugin.pa.http.httpmsg.HttpVersion;
import org.fenvira.plugin.pa.http.util.Status;

public abstract class BaseTranslator implements ITranslator {

    /**
     * The RequestPath header echoes the path that this response answers. A respCode with no entry
     * in Status, such as 418, produces the 404 status, so the status line can differ from the code
     * passed in.
     */
    protected HttpResponseMessage createResponseMessage(byte[] response, int respCode, String requestPath) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("RequestPath", requestPath);
        headers.put("Server", "fenvira server");
        headers.put("Content-Type", "application/json; charset=UTF-8");
        headers.put("Content-Length", String.valueOf(response.length));
        HttpStatus status = Status.getHttpStatus(respCode);
        HttpResponseMessage resp = new HttpResponseMessage(HttpVersion.HTTP_1_1, status, headers);
        resp.setBodys(response);
        return resp;
    }

    protected HttpRequestMessage createRequestMessage(byte[] content, String requestPath, HttpMethod method) {
        // Any other method, including PUT, HEAD or a null method, takes the body branch.
        if (method == HttpMethod.GET || method == HttpMethod.DELETE)
            return createGetRequestMessage(content, requestPath, method);
        else
            return createPostRequestMessage(content, requestPath, method);
    }

    protected HttpRequestMessage createPostRequestMessage(byte[] content, String requestPath, HttpMethod method) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Connection", "keep-alive");
        headers.put("Server", "fenvira server");
        headers.put("Content-Type", "application/json; charset=UTF-8");
        headers.put("Content-Length", String.valueOf(content.length));
        // The query string is empty here; the payload travels only as the body that is set next.
        HttpRequestMessage req = new HttpRequestMessage(HttpVersion.HTTP_1_1, method, requestPath, "", headers);
        req.setBodys(content);
        return req;
    }

    /**
     * No body is attached, so no Content-Type or Content-Length header is set. For example,
     * content {"id":7} sent to /x becomes the query id=7.
     */
    protected HttpRequestMessage createGetRequestMessage(byte[] content, String requestPath, HttpMethod method) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Connection", "keep-alive");
        headers.put("Server", "fenvira server");
        // the JSON content is sent as the query string, not as a body
        String queryString = toQueryString(new String(content, StandardCharsets.UTF_8));
        HttpRequestMessage req = new HttpRequestMessage(HttpVersion.HTTP_1_1, method, requestPath, queryString, headers);
        return req;
    }

    /**
     * Turns a JSON object into key=value pairs joined by "&", in the object's iteration order. For
     * example, {"a":1,"b":"x"} gives "a=1&b=x" or "b=x&a=1". Empty content, or a null parse result
     * (which is logged), gives "". Keys and values (in their toString form) are URL-encoded.
     */
    protected String toQueryString(String content) {
        String queryString = "";
        if (content.length() > 0) {
            JSONObject dataJson = JSON.parseObject(content);
            if (dataJson == null) {
                NodeLogger.instance().error(getClass().getSimpleName() + " toQueryString() translating failed: JSON.parseObject failure.");
            } else {
                Set<Map.Entry<String, Object>> setEntry = dataJson.entrySet();
                Iterator<Map.Entry<String, Object>> it = setEntry.iterator();
                queryString = "";
                // split is empty before the first pair and "&" after it, so the result has no
                // leading or trailing separator. For example, the pairs a=1 and b=2 give "a=1" and
                // then "a=1&b=2".
                String split = "";
                try {
                    while (it.hasNext()) {
                        Map.Entry<String, Object> mapEntry = it.next();
                        // URLEncoder applies form encoding, so a space becomes "+" and an "&" or
                        // "=" inside a key or value becomes %26 or %3D, which keeps the pairs
                        // separable. A null value is written as the text "null".
                        queryString += split + URLEncoder.encode(mapEntry.getKey(), "UTF-8") + "="
                                + URLEncoder.encode(String.valueOf(mapEntry.getValue()), "UTF-8");
                        split = "&";
                    }
                } catch (UnsupportedEncodingException e) {
                    NodeLogger.instance().error(getClass().getSimpleName() + " toQueryString() translating failed: " + e);
                }
            }
        }
        return queryString;
    }

}
