package org.fenvira.plugin.pa.http.handler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpVersion;

/**
 * Http请求报文解析。<br>
 */
public class HttpRequestParser {

    /**
     * Parses one request: request line, headers (names matched ignoring case), and a body of
     * Content-Length bytes, or everything after the blank line if that header is missing. Never
     * returns null; unreadable input gives a POST to "" with no headers.
     */
    public static HttpRequestMessage parse(byte[] data) {
        if (data == null) {
            data = new byte[0];
        }
        int headEnd = headEnd(data, data.length);
        String[] lines = new String(data, 0, headEnd < 0 ? data.length : headEnd, StandardCharsets.UTF_8)
                .split("\r\n");
        String[] start = lines[0].trim().split("[ \t]+");
        String uri = start.length > 1 ? start[1] : "";
        HttpVersion version = start.length > 2 ? HttpVersion.fromString(start[2]) : null;
        int q = uri.indexOf('?');
        Map<String, String> headers = parseHeaders(lines);
        HttpRequestMessage req = new HttpRequestMessage(version, HttpMethod.fromString(start[0]),
                q < 0 ? uri : uri.substring(0, q), q < 0 ? "" : uri.substring(q + 1), headers);
        req.setBodys(body(data, data.length, headEnd, headers));
        return req;
    }

    /**
     * Splits "k=v&k2=v2" into a map, URL-decoding the values. A null or empty string gives an empty
     * map. The type parameters only let the result be assigned to any map type; keys and values
     * are always Strings.
     */
    @SuppressWarnings("unchecked")
    public static <K, V> HashMap<K, V> parseParameter(String query) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                if (pair.length() > 0) {
                    params.put(i < 0 ? pair : pair.substring(0, i), i < 0 ? "" : decode(pair.substring(i + 1)));
                }
            }
        }
        return (HashMap<K, V>) params;
    }

    /**
     * UTF-8 URL decoding; a value that is not valid %-encoding is kept as it is.
     */
    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    /**
     * Index of the "\r\n\r\n" that ends the headers within the first len bytes, or -1.
     */
    static int headEnd(byte[] data, int len) {
        for (int i = 0; i + 3 < len; i++) {
            if (data[i] == '\r' && data[i + 1] == '\n' && data[i + 2] == '\r' && data[i + 3] == '\n') {
                return i;
            }
        }
        return -1;
    }

    /**
     * "Name: value" lines after the first line; names are matched ignoring case.
     */
    static Map<String, String> parseHeaders(String[] lines) {
        Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 1; i < lines.length; i++) {
            int c = lines[i].indexOf(':');
            if (c > 0) {
                headers.put(lines[i].substring(0, c).trim(), lines[i].substring(c + 1).trim());
            }
        }
        return headers;
    }

    /**
     * Content-Length bytes after the headers, cut at len; all remaining bytes if the header is
     * missing or not a number; empty if there is no blank line.
     */
    static byte[] body(byte[] data, int len, int headEnd, Map<String, String> headers) {
        if (headEnd < 0) {
            return new byte[0];
        }
        int from = headEnd + 4;
        int n = len - from;
        try {
            n = Math.min(n, Math.max(0, Integer.parseInt(headers.get("Content-Length").trim())));
        } catch (Exception e) {
            // missing or not a number: keep the rest
        }
        return Arrays.copyOfRange(data, from, from + n);
    }
}
