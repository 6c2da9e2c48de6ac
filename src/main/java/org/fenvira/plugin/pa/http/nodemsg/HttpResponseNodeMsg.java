/*
 * Response form of the HTTP node message: a 4-byte status comes before the base content-type,
 * length and content fields. That is why size adds 4 to the base size, and why encode and decode
 * handle status before delegating to the base class.
 */
package org.fenvira.plugin.pa.http.nodemsg;

import org.fenvira.core.util.CodecUtil;

/**
 * 响应的NodeMsg包装
 *
 */
public class HttpResponseNodeMsg extends HttpNodeMsg {

    public int status;

    /**
     * This is the only constructor, so a message that is about to be decoded must still be built
     * with some status; decode then overwrites it.
     */
    public HttpResponseNodeMsg(int status) {
        this.status = status;
    }

    @Override
    public int getMsgId() {
        return 0;
    }

    @Override
    public String getMsgName() {
        return super.getMsgName();
    }

    @Override
    public int size() {
        return super.size() + 4;
    }


    @Override
    public int encode(byte[] buf, int pos) {
        int beginPos = pos;
        pos += CodecUtil.encodeInt(status, buf, pos);
        pos += super.encode(buf, pos);
        return pos - beginPos;
    }

    @Override
    public int decode(byte[] buf, int pos) {
        int begin = pos;
        // Status is read first, matching encode, so that the base fields start 4 bytes later.
        status = CodecUtil.decodeNextInt(buf, pos);
        pos += 4;
        pos += super.decode(buf, pos);
        return pos - begin;
    }

    @Override
    public void print() {
        super.print();
    }

    public static void main(String[] a) {

    }

}
