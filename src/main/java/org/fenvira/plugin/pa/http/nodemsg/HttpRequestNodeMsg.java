/*
 * Request form of the HTTP node message: a one-byte method code and a request path come before the
 * base content-type, length and content fields. The converting constructor keeps only the method
 * and the path from an HttpRequestMessage, leaving the base content at its empty defaults.
 */
package org.fenvira.plugin.pa.http.nodemsg;

import org.fenvira.core.util.CodecUtil;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;

/**
 * 请求的NodeMsg包装
 *
 */
public class HttpRequestNodeMsg extends HttpNodeMsg {

    public HttpRequestNodeMsg() {

    }

    public HttpRequestNodeMsg(HttpRequestMessage httpRequest) {
        // Methods are matched by enum name, so only GET and POST set a code. A PUT or DELETE
        // request leaves method at -1.
        if (httpRequest.getMethod().name().equals("GET")) method = METHOD_GET;
        else if (httpRequest.getMethod().name().equals("POST")) method = METHOD_POST;
        requestPath = httpRequest.getRequestPath();
    }

    public static final byte METHOD_GET = 0x00;
    public static final byte METHOD_POST = 0x01;
    public byte method = -1;
    public String requestPath;


    @Override
    public int getMsgId() {
        return 0;
    }

    @Override
    public String getMsgName() {
        return super.getMsgName();
    }

    public int size() {
        return 0;
    }


    public int encode(byte[] buf, int pos) {
        int beginPos = pos;
        // The method code takes one byte ahead of the path, and decode reads the fields in this
        // same order.
        buf[pos++] = method;
        pos += CodecUtil.encodeString(requestPath, buf, pos);
        pos += super.encode(buf, pos);
        return pos - beginPos;
    }

    @Override
    public int decode(byte[] buf, int pos) {
        int begin = pos;
        method = buf[pos++];
        requestPath = CodecUtil.decodeNextString(buf, pos);
        pos += CodecUtil.currentDecodeSize;
        // The base class then reads the content type, the length and the content bytes that follow
        // the path.
        pos += super.decode(buf, pos);
        return pos - begin;
    }

    @Override
    public void print() {
        super.print();
    }
}
