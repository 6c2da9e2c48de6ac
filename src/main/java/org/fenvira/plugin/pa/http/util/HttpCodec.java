/*
 * Big-endian 8-byte encoding and decoding of long values at a given offset in a byte array.
 * encodeLong returns the number of bytes written, which is always 8, and decodeNextLong reads 8
 * bytes starting at pos without moving any shared position.
 */
package org.fenvira.plugin.pa.http.util;

public class HttpCodec {
    public static int encodeLong(long value, byte[] buf, int pos) {
        int beginPos = pos;
        // Most significant byte first. For example, 258 encodes as 00 00 00 00 00 00 01 02.
        buf[pos++] = (byte) ((value >> 56) & 0xff);
        buf[pos++] = (byte) ((value >> 48) & 0xff);
        buf[pos++] = (byte) ((value >> 40) & 0xff);
        buf[pos++] = (byte) ((value >> 32) & 0xff);
        buf[pos++] = (byte) ((value >> 24) & 0xff);
        buf[pos++] = (byte) ((value >> 16) & 0xff);
        buf[pos++] = (byte) ((value >> 8) & 0xff);
        buf[pos++] = (byte) ((value >> 0) & 0xff);
        return pos - beginPos;
    }

    public static long decodeNextLong(byte[] b, int pos) {
        long l0, l2, l4, l6, l8, l10, l12, l14;
        // Masking with 0xff stops sign extension: a 0xFF byte would otherwise widen to -1 and
        // corrupt the sum.
        l0 = b[pos++] & 0xff;
        l2 = b[pos++] & 0xff;
        l4 = b[pos++] & 0xff;
        l6 = b[pos++] & 0xff;
        l8 = b[pos++] & 0xff;
        l10 = b[pos++] & 0xff;
        l12 = b[pos++] & 0xff;
        l14 = b[pos++] & 0xff;
        return (l0 << 56) + (l2 << 48) + (l4 << 40) + (l6 << 32) + (l8 << 24) + (l10 << 16) + (l12 << 8) + l14;
    }
}
