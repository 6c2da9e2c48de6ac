package org.fenvira.core.util;

import java.nio.charset.Charset;

/**
 * Binary codec for the node message bodies. Ints and floats take 4 bytes, big-endian. A string is a
 * 4-byte byte count followed by its UTF-8 bytes; null is written as an empty string.
 * Each decodeNext* call stores the bytes it consumed in currentDecodeSize, so callers must read it
 * right after the call.
 */
public class CodecUtil
{
    public static final int BYTE_SIZEOF_BYTE = 1;
    public static final int BYTE_SIZEOF_INT = 4;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Bytes consumed by the most recent decodeNext* call. */
    public static int currentDecodeSize = 0;

    /**
     * @return true if any bit of flag is set in optionSet
     */
    public static boolean checkOption(int optionSet, int flag)
    {
        return (optionSet & flag) != 0;
    }

    /** Always writes 4 bytes and returns 4. */
    public static int encodeInt(int value, byte[] buf, int pos)
    {
        buf[pos] = (byte) (value >>> 24);
        buf[pos + 1] = (byte) (value >>> 16);
        buf[pos + 2] = (byte) (value >>> 8);
        buf[pos + 3] = (byte) value;
        return BYTE_SIZEOF_INT;
    }

    public static int decodeNextInt(byte[] buf, int pos)
    {
        currentDecodeSize = BYTE_SIZEOF_INT;
        return ((buf[pos] & 0xFF) << 24) | ((buf[pos + 1] & 0xFF) << 16)
                | ((buf[pos + 2] & 0xFF) << 8) | (buf[pos + 3] & 0xFF);
    }

    /** Written as the 4 bytes of its IEEE 754 bit pattern. */
    public static int encodeFloat(float value, byte[] buf, int pos)
    {
        return encodeInt(Float.floatToIntBits(value), buf, pos);
    }

    public static float decodeNextFloat(byte[] buf, int pos)
    {
        return Float.intBitsToFloat(decodeNextInt(buf, pos));
    }

    /**
     * Same count encodeString writes: 4 plus the UTF-8 length, so null or "" gives 4.
     */
    public static int computStringEncodeSize(String str)
    {
        return BYTE_SIZEOF_INT + (str == null ? 0 : str.getBytes(UTF8).length);
    }

    /**
     * @return the bytes written, the 4-byte count included
     */
    public static int encodeString(String str, byte[] buf, int pos)
    {
        byte[] bytes = (str == null ? new byte[0] : str.getBytes(UTF8));
        encodeInt(bytes.length, buf, pos);
        System.arraycopy(bytes, 0, buf, pos + BYTE_SIZEOF_INT, bytes.length);
        return BYTE_SIZEOF_INT + bytes.length;
    }

    /**
     * A count that is negative or runs past the buffer gives "" and consumes only the 4-byte count.
     */
    public static String decodeNextString(byte[] buf, int pos)
    {
        int len = decodeNextInt(buf, pos);
        if (len < 0 || len > buf.length - pos - BYTE_SIZEOF_INT) {
            currentDecodeSize = BYTE_SIZEOF_INT;
            return "";
        }
        currentDecodeSize = BYTE_SIZEOF_INT + len;
        return new String(buf, pos + BYTE_SIZEOF_INT, len, UTF8);
    }

    /**
     * @return the first len bytes as upper-case hex pairs separated by spaces, e.g. "00 FF 1A"
     */
    public static String getHexString(byte[] buf, int len)
    {
        if (buf == null) {
            return "";
        }
        int n = Math.min(len, buf.length);
        StringBuilder sb = new StringBuilder(n * 3);
        for (int i = 0; i < n; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(Character.toUpperCase(Character.forDigit((buf[i] >> 4) & 0xF, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(buf[i] & 0xF, 16)));
        }
        return sb.toString();
    }
}
