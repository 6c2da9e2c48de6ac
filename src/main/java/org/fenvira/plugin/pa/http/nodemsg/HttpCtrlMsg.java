/*
 * Control message that carries a connection id, a keep-alive flag and a request path across the
 * message bus. encode writes them in a fixed order (a 4-byte int, one flag byte, then the path
 * string), and decode reads them back in that same order, each returning the number of bytes it
 * used.
 */
package org.fenvira.plugin.pa.http.nodemsg;

import org.fenvira.core.msgbus.nodemsgdef.TCtrlMsg;
import org.fenvira.core.util.CodecUtil;

public class HttpCtrlMsg extends TCtrlMsg {
    public HttpCtrlMsg() {
    }

    /**
     * Stays -1 until it is set directly or filled by decode.
     */
    public int connectionId = -1;
    public boolean keepAlive = false;
    public String requestPath;

    @Override
    public String getMsgName() {
        return super.getMsgName();
    }

    @Override
    public int size() {
        return super.size();
    }


    @Override
    public int encode(byte[] buf, int pos) {
        int beginPos = pos;
        pos += CodecUtil.encodeInt(connectionId, buf, pos);
        // The flag takes exactly one byte: 0x01 for true and 0x00 for false.
        if (keepAlive) buf[pos++] = 0x01;
        else buf[pos++] = 0x00;
        pos += CodecUtil.encodeString(requestPath, buf, pos);
        return pos - beginPos;
    }

    @Override
    public int decode(byte[] buf, int pos) {
        int beginPos = pos;
        connectionId = CodecUtil.decodeNextInt(buf, pos);
        pos += 4;
        byte keepAliveCode = buf[pos++];
        // Any byte other than 0x01 decodes as false, so 0x00 and 0x7F both give false.
        if (keepAliveCode == 0x01) keepAlive = true;
        else keepAlive = false;
        requestPath = CodecUtil.decodeNextString(buf, pos);
        // decodeNextString reports how many bytes it used through the static
        // CodecUtil.currentDecodeSize, so this must be read right after that call, before any
        // other decode overwrites it.
        pos += CodecUtil.currentDecodeSize;
        return pos - beginPos;
    }

    @Override
    public void print() {
        super.print();
    }
}
