package org.fenvira.plugin.pa.http.handler;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpVersion;
import org.fenvira.plugin.pa.http.util.Status;

/**
 * Http响应报文解析。<br>
 */
public class HttpResponseParser {

    /**
     * Parses the first len bytes of buf as one response: status line, headers (names matched
     * ignoring case) and a Content-Length body. Returns null if there is no blank line after the
     * headers or the status line is not "HTTP/x.y <code> ...".
     */
    public static HttpResponseMessage parse(byte[] buf, int len) {
        if (buf == null) {
            return null;
        }
        len = Math.min(len, buf.length);
        int headEnd = HttpRequestParser.headEnd(buf, len);
        if (headEnd < 0) {
            return null;
        }
        String[] lines = new String(buf, 0, headEnd, StandardCharsets.UTF_8).split("\r\n");
        String[] start = lines[0].trim().split("[ \t]+");
        int code;
        try {
            code = Integer.parseInt(start[1]);
        } catch (Exception e) {
            return null;
        }
        if (!start[0].startsWith("HTTP/")) {
            return null;
        }
        Map<String, String> headers = HttpRequestParser.parseHeaders(lines);
        HttpResponseMessage resp = new HttpResponseMessage(HttpVersion.fromString(start[0]),
                Status.getHttpStatus(code), headers);
        resp.setBodys(HttpRequestParser.body(buf, len, headEnd, headers));
        return resp;
    }
}
