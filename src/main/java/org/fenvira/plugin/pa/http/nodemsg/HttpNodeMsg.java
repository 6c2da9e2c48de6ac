/*
 * Base layout shared by the HTTP request and response messages: a content-type string, a 4-byte
 * content length, then the raw content bytes. Subclasses write their own leading fields first and
 * then call super.encode or super.decode, so the base fields always come last.
 */
package org.fenvira.plugin.pa.http.nodemsg;

import java.util.Arrays;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

/**
 * NodeMsg基类
 *
 */
public abstract class HttpNodeMsg extends TMsgBody {
    public static final String CONTENT_TYPE_JSON = "json";

    public String contentType = CONTENT_TYPE_JSON;
    public int contentLength = 0;
    /**
     * The defaults describe an empty JSON body: no bytes and a length of 0.
     */
    public byte[] content = "".getBytes();

    @Override
    public String getMsgName() {
        return super.getMsgName();
    }

    public int size() {
        int total = 4 + CodecUtil.computStringEncodeSize(contentType);
        if (content != null) total += contentLength;
        return total;
    }


    public int encode(byte[] buf, int pos) {
        int beginPos = pos;
        pos += CodecUtil.encodeString(contentType, buf, pos);
        pos += CodecUtil.encodeInt(contentLength, buf, pos);
        // The whole content array is copied here, while the header holds contentLength. Callers
        // must keep the two equal, or decode will read back a different number of bytes.
        System.arraycopy(content, 0, buf, pos, content.length);
        pos += content.length;
        return pos - beginPos;
    }


    public int decode(byte[] buf, int pos) {
        int begin = pos;
        contentType = CodecUtil.decodeNextString(buf, pos);
        pos += CodecUtil.currentDecodeSize;
        contentLength = CodecUtil.decodeNextInt(buf, pos);
        pos += 4;
        // Copies contentLength bytes that start right after the length field. For example, a
        // length of 3 read at pos 10 copies buf[10..12].
        content = Arrays.copyOfRange(buf, pos, pos + contentLength);
        pos += content.length;
        return pos - begin;
    }


    public void print() {
    }

}
