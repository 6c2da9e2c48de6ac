package org.fenvira.plugin.pa.http.httpmsg;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.fenvira.core.msgbus.nodetransport.TCode;
import org.fenvira.plugin.pa.http.handler.HttpRequestParser;

/**
 * Http请求报文。<br>
 * On the wire: "METHOD path[?query] HTTP/1.1\r\n", one "Name: value\r\n" per header, "\r\n", body.
 */
public class HttpRequestMessage implements HttpRequest {

    private HttpVersion version;
    private HttpMethod method;
    private String path;
    private String query;
    private Map<String, String> headers;
    private byte[] bodys;

    /**
     * A null query or header map is taken as empty.
     */
    public HttpRequestMessage(HttpVersion version, HttpMethod method, String path, String query,
            Map<String, String> headers) {
        this.version = version == null ? HttpVersion.HTTP_1_1 : version;
        this.method = method == null ? HttpMethod.POST : method;
        this.path = path == null ? "" : path;
        this.query = query == null ? "" : query;
        this.headers = headers == null ? new HashMap<String, String>() : headers;
    }

    public byte[] getBodys() {
        return bodys;
    }

    public void setBodys(byte[] bodys) {
        this.bodys = bodys;
    }

    /**
     * Media requests are answered by a media handler instead of a translator: a binary Content-Type
     * (image, audio, video, multipart, octet-stream), or one of the paths PAHttp hands to a media
     * handler, since /im/submit carries its media inside a JSON body.
     */
    public boolean contentTypeIsMedia() {
        String type = getContentType();
        if (type != null) {
            type = type.trim().toLowerCase();
            if (type.startsWith("image/") || type.startsWith("audio/") || type.startsWith("video/")
                    || type.startsWith("multipart/") || type.startsWith("application/octet-stream")) {
                return true;
            }
        }
        return path.equals("/im/submit") || path.equals("/account/portraitupdate")
                || path.equals("/system/pic/upload") || path.startsWith("/topic/rich");
    }

    public String getContentType() {
        return getHeader("Content-Type");
    }

    public String getHeader(String key) {
        return headers.get(key);
    }

    public boolean containsHeader(String key) {
        return headers.containsKey(key);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public HttpVersion getProtocolVersion() {
        return version;
    }

    /**
     * Writes the whole request from offset 0 and sets pdu.length; false if it does not fit.
     */
    public boolean getPdu(TCode pdu) {
        StringBuilder sb = new StringBuilder();
        sb.append(method.name()).append(' ').append(path);
        if (query.length() > 0) {
            sb.append('?').append(query);
        }
        sb.append(' ').append(version.toString()).append("\r\n");
        for (Map.Entry<String, String> e : headers.entrySet()) {
            sb.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        }
        sb.append("\r\n");
        byte[] head = sb.toString().getBytes(StandardCharsets.UTF_8);
        int bodyLen = bodys == null ? 0 : bodys.length;
        if (pdu == null || pdu.content == null || head.length + bodyLen > pdu.content.length) {
            return false;
        }
        System.arraycopy(head, 0, pdu.content, 0, head.length);
        if (bodyLen > 0) {
            System.arraycopy(bodys, 0, pdu.content, head.length, bodyLen);
        }
        pdu.length = head.length + bodyLen;
        return true;
    }

    /**
     * "Connection: close" ends the connection; without the header HTTP/1.1 keeps it.
     */
    public boolean isKeepAlive() {
        String conn = getHeader("Connection");
        return conn != null ? !conn.trim().equalsIgnoreCase("close") : version == HttpVersion.HTTP_1_1;
    }

    public String getRequestPath() {
        return path;
    }

    /**
     * The part after '?' in the request line, "" if none.
     */
    public String getQueryString() {
        return query;
    }

    /**
     * Parameters of the query string only, one URL-decoded value each.
     */
    public Map<String, List<String>> getParameters() {
        Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        HashMap<String, String> pairs = HttpRequestParser.parseParameter(query);
        for (Map.Entry<String, String> e : pairs.entrySet()) {
            params.put(e.getKey(), Collections.singletonList(e.getValue()));
        }
        return params;
    }

    public String getParameter(String key) {
        List<String> values = getParameters().get(key);
        return values == null ? null : values.get(0);
    }

    public boolean containsParameter(String key) {
        return getParameters().containsKey(key);
    }

    public HttpMethod getMethod() {
        return method;
    }

    public String toString() {
        return method.name() + " " + path + (query.length() > 0 ? "?" + query : "");
    }
}
