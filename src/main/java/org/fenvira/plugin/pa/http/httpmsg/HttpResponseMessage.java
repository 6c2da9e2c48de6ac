package org.fenvira.plugin.pa.http.httpmsg;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.fenvira.core.msgbus.nodetransport.TCode;

/**
 * Http响应报文。<br>
 * On the wire: "HTTP/1.1 <code> <reason>\r\n", one "Name: value\r\n" per header, "\r\n", body.
 */
public class HttpResponseMessage implements HttpResponse {

    private HttpVersion version;
    private HttpStatus status;
    private Map<String, String> headers;
    private byte[] bodys;

    /**
     * The header map is kept as given, so later changes by the caller show up in toBytes.
     */
    public HttpResponseMessage(HttpVersion version, HttpStatus status, Map<String, String> headers) {
        this.version = version == null ? HttpVersion.HTTP_1_1 : version;
        this.status = status == null ? HttpStatus.SUCCESS_OK : status;
        this.headers = headers == null ? new HashMap<String, String>() : headers;
    }

    public HttpStatus getStatus() {
        return status;
    }

    public byte[] getBodys() {
        return bodys;
    }

    /**
     * Content-Length is not updated here; callers set that header themselves.
     */
    public void setBodys(byte[] bodys) {
        this.bodys = bodys;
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

    /**
     * The live map, not a copy.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public HttpVersion getProtocolVersion() {
        return version;
    }

    /**
     * Status line, headers, blank line and body; a null body is written as none.
     */
    public byte[] toBytes() {
        StringBuilder sb = new StringBuilder();
        sb.append(version.toString()).append(' ').append(status.getCode()).append(' ')
                .append(status.getReasonPhrase()).append("\r\n");
        for (Map.Entry<String, String> e : headers.entrySet()) {
            sb.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        }
        sb.append("\r\n");
        byte[] head = sb.toString().getBytes(StandardCharsets.UTF_8);
        int bodyLen = bodys == null ? 0 : bodys.length;
        byte[] bytes = new byte[head.length + bodyLen];
        System.arraycopy(head, 0, bytes, 0, head.length);
        if (bodyLen > 0) {
            System.arraycopy(bodys, 0, bytes, head.length, bodyLen);
        }
        return bytes;
    }

    /**
     * Same bytes as toBytes from offset 0; false if they do not fit.
     */
    public boolean getPdu(TCode pdu) {
        byte[] bytes = toBytes();
        if (pdu == null || pdu.content == null || bytes.length > pdu.content.length) {
            return false;
        }
        System.arraycopy(bytes, 0, pdu.content, 0, bytes.length);
        pdu.length = bytes.length;
        return true;
    }

    /**
     * "Connection: close" ends the connection; without the header HTTP/1.1 keeps it.
     */
    public boolean isKeepAlive() {
        String conn = getHeader("Connection");
        return conn != null ? !conn.trim().equalsIgnoreCase("close") : version == HttpVersion.HTTP_1_1;
    }
}
