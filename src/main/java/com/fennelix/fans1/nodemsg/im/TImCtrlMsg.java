/*
 * Control message carrying a connection id, a session id, a keep-alive byte and a token string,
 * plus the inherited optionSet. encode writes optionSet, connectionId, sessionId, keepAlive, token
 * in that order, and decode reads them back identically. The wire order puts sessionId before
 * keepAlive, unlike the order the fields are declared in. clone builds a separate instance with
 * the same values.
 */
package com.fennelix.fans1.nodemsg.im;

import org.fenvira.core.msgbus.nodemsgdef.TCtrlMsg;
import org.fenvira.core.util.CodecUtil;

public class TImCtrlMsg extends TCtrlMsg {

    public int      connectionId; // 连接标识
    public byte     keepAlive; // 是否保活
    public int      sessionId; // 会话id
    public String   token; // 令牌

    @Override
    public String getMsgName() {
        return TImCtrlMsg.class.getSimpleName();
    }

    @Override
    public int size() {
        // optionSet, connectionId and sessionId take 4 bytes each and keepAlive takes 1, so the
        // total is 13 bytes plus the token's encoded size.
        int size = 4 + 4 + 4 + 1 + CodecUtil.computStringEncodeSize(token);
        return size;
    }

    @Override
    public int encode(byte[] buf, int pos) {
        int size = pos;
        pos += CodecUtil.encodeInt(optionSet, buf, pos);
        pos += CodecUtil.encodeInt(connectionId, buf, pos);
        pos += CodecUtil.encodeInt(sessionId, buf, pos);
        buf[pos++] = keepAlive;
        pos += CodecUtil.encodeString(token, buf, pos);

        return pos - size;
    }

    @Override
    public int decode(byte[] buf, int pos) {
        int size = pos;
        optionSet = CodecUtil.decodeNextInt(buf, pos);
        pos += 4;
        connectionId = CodecUtil.decodeNextInt(buf, pos);
        pos += 4;
        sessionId = CodecUtil.decodeNextInt(buf, pos);
        pos += 4;
        keepAlive = buf[pos++];
        token = CodecUtil.decodeNextString(buf, pos);
        pos += CodecUtil.currentDecodeSize;

        return pos - size;
    }

    @Override
    public TImCtrlMsg clone() {
        // Builds a fresh instance field by field rather than through Object.clone. optionSet is
        // copied along with the other fields.
        TImCtrlMsg o = null;
        o = new TImCtrlMsg();
        o.optionSet = this.optionSet;
        o.connectionId = this.connectionId;
        o.keepAlive = this.keepAlive;
        o.sessionId = this.sessionId;
        // The copy shares the token reference, which is harmless for a String since it cannot
        // change.
        o.token = this.token;
        return o;
    }
}
