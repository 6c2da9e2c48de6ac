/*
 * Wraps a private copy of a byte array and provides static helpers that convert between big-endian
 * byte arrays and unsigned integers and print bytes as hexadecimal on standard output. The
 * instance methods pass the held copy to those helpers, and NodeSocket uses toBytesFour to build
 * the four-byte length field of its frame header.
 */
package org.fenvira.core.msgbus.nodetransport;

public class Bytes
{
    private byte[] data;

    public Bytes()
    {
        data = null;
    }

    /**
     * A null argument leaves data null, the same state the no-argument constructor gives;
     * otherwise the bytes are copied, so later changes to the caller's array do not reach this
     * object.
     */
    public Bytes(byte[] b)
    {
        if (b != null)
        {
            data = new byte[b.length];
            System.arraycopy(b, 0, data, 0, b.length);
        }
    }

    /**
     * Returns a fresh copy on each call, so callers cannot alter the held bytes; null stays null.
     */
    public byte[] bytesValue()
    {
        byte[] b;

        if (data == null)
            b = null;
        else
        {
            b = new byte[data.length];
            System.arraycopy(data, 0, b, 0, data.length);            
        }

        return b;
    }

    public int unsignedShortValue()
    {
        return toUnsignedShort(data);
    }

    public void printAsHex()
    {
        printAsHex(data);
    }

    /**
     * Reads at most the first two bytes as a big-endian unsigned value. Null or empty gives 0, and
     * a single byte gives 0..255. For {0x01, 0x02, ...} the result is (0x01<<8) + 0x02 = 258. The
     * 0xFF mask stops a byte such as 0xFF from sign-extending.
     */
    public static int toUnsignedShort(byte[] b)
    {
        int i = 0;
        if ((b == null) || (b.length <=0))
            i = 0;
        else if (2 > b.length)
            i = ((int) (b[0])) & 0x000000FF ;
        else
        {
            int hi_b = (((int) (b[0])) & 0x000000FF) <<8;
            int low_b = ((int) (b[1])) & 0x000000FF;
            i = hi_b + low_b;
        }

        return i;
    }

    /** 
     * converts at most the first four bytes (big-endian) into an unsigned value
     */
    public static long toUnsignedInt(byte[] b)
    {
        long l;

        if (b == null)
            l = 0;
        else if (b.length <= 2)
            l = toUnsignedShort(b);
        else if (b.length == 3)
        {
            int b_0 = (((int) (b[0])) & 0x000000FF) <<16;
            int b_1 = (((int) (b[1])) & 0x000000FF) <<8;
            int b_2 = ((int) (b[2])) & 0x000000FF;
            l = b_0 + b_1 + b_2;
        }
        else
        {
            // The top byte is widened to long before shifting, so a first byte of 0x80 or more
            // still gives a positive result; e.g. {0xFF, 0, 0, 1} gives 4278190081.
            long b_0 = (((long) (b[0])) & 0x000000FF) <<24;
            long b_1 = (((int) (b[1])) & 0x000000FF) <<16;
            long b_2 = (((int) (b[2])) & 0x000000FF) <<8;
            long b_3 = ((int) (b[3])) & 0x000000FF;
            l = b_0 + b_1 + b_2 + b_3;
        }

        return l;
    }

    /**
     * Keeps only the low 16 bits, high byte first; e.g. 258 gives {0x01, 0x02} and 65536 gives {0,
     * 0}.
     */
    public static byte[] toBytes(int i)
    {
        byte[] b = new byte[2];
        b[0] = (byte) ((i & 0x0000FF00) >> 8);
        b[1] = (byte) (i & 0x000000FF);
        return b;
    }

    public static byte[] toBytesFour(int i)
    {
        byte[] b = new byte[4];
        b[0] = (byte) ((i & 0xFF000000) >> 24);
        b[1] = (byte) ((i & 0x00FF0000) >> 16);
        b[2] = (byte) ((i & 0x0000FF00) >> 8);
        b[3] = (byte) (i & 0x000000FF);
        return b;
    }

    public static void printAsHex(byte[] b)
    {
        printAsHex(b, true, true);
    }

    public static void printAsHex(byte[] b, boolean print_bytes_number_at_head, boolean print_ln)
    {
        printAsHex(b, 0, (b == null) ? 0 : b.length, print_bytes_number_at_head, print_ln);
    }

    public static void printAsHex(byte[] b, int start_pos, int length, boolean print_bytes_number_at_head, boolean print_ln)
    {
        if (b != null)
        {
            if (start_pos < 0)
                start_pos = 0;
            // If start_pos plus length runs past the end of the array, length is cut to the bytes
            // that remain, so no index past the end is read.
            int i = length + start_pos;
            try
            {
                if (i > b.length)
                    length = b.length - start_pos;
                int i1;
                for (i1 = 0; i1 < length; i1++)
                {
                    if (print_bytes_number_at_head)
                        if ((i1 % 16) == 0)
                        {
                            if ((i1 <= (length - 1)) && ((length - 1) < (i1 + 15)))
                                i = (length - 1);
                            else
                                i = (i1 + 15);
                        }
                    printAsHex(b[i1 + start_pos]);
                    // A line break follows every sixteenth byte, and the check after the loop ends
                    // a final partial row.
                    if (print_ln && (((i1 + 1) % 16) == 0))
                        System.out.println();
                }
                if (print_ln && ((i1 % 16) != 0))
                    System.out.println();
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
    }

    public static void printAsHex(byte b)
    {
        byte b_hi;
        byte b_low;
        int i_hi;

        i_hi = (int) b;
        // The high nibble is masked and shifted into 0..15 and the low nibble is masked directly,
        // so each byte prints as two lowercase hex digits and a space, e.g. 0xA5 as "a5 ".
        i_hi = i_hi & 0xF0;
        b_hi = (byte) (i_hi >>> 4);
        b_low = (byte)(b & 0x0F);
        _print_hex(b_hi);
        _print_hex(b_low);
        System.out.print(" ");
    }

    private static void _print_hex(byte four_bits)
    {
        if ((four_bits >= 0) && (four_bits <= 15))
            System.out.print(Integer.toHexString(four_bits));
        else
            System.out.print("?");
    }
}
