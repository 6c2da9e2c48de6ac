/*
 * A circular byte buffer that rebuilds framed messages from raw socket reads. push appends at
 * mTailPos and wraps to index 0 at the end of the array. pop scans from mHeadPos for the 8-byte
 * split flag, reads the 4-byte big-endian length, and copies that many body bytes into a TCode. If
 * a frame is only partly present, pop moves mHeadPos back over the header bytes it consumed and
 * starts a timer; a later pop with nothing to parse clears the whole buffer once that timer
 * expires. mSize counts the unread bytes.
 */
package org.fenvira.core.msgbus.nodetransport;

import java.nio.ByteBuffer;

import org.fenvira.core.util.NodeLogger;
import org.fenvira.core.util.NodeSimpleTimer;

public class NodeSocketChunksBuffer implements INodeChunksBuffer
{
    /**
     * Must equal the size of the header written by NodeSocket.packWithHead: split field plus
     * length field.
     */
    public static final int HEAD_SIZE = 12;
    public static final int SPLIT_FIELD_SIZE = 8;
    public static final int LENGTH_FIELD_SIZE = 4;
    private int mCapacity;
    private byte[] mBytes;
    private int mHeadPos;
    private int mTailPos;
    private int mSize;
    /**
     * Set by each successful push and cleared when a frame is found incomplete, so pop parses
     * again only after new data arrives.
     */
    private boolean mIsCompleteChunks;
    private byte[] mSplitFlagBytes;
    private byte[] mLengthFieldBytes;
    private byte[] SPLIT_FLAGS;
    /**
     * Started when a partial frame is found and replaced by a new timer after each complete
     * message.
     */
    private NodeSimpleTimer mTimer;
    private int mDiscardedCount;

    /**
     * A non-positive buffSize selects the default capacity of 40960000 bytes.
     */
    public NodeSocketChunksBuffer(int buffSize)
    {

        if (buffSize > 0)
            mCapacity = buffSize;
        else
            mCapacity = 40960000;
        mBytes = new byte[mCapacity];
        mHeadPos = 0;
        mTailPos = 0;
        mSize = 0;
        mIsCompleteChunks = false;
        mSplitFlagBytes = new byte[8];
        mLengthFieldBytes = new byte[4];
        SPLIT_FLAGS = new byte[SPLIT_FIELD_SIZE];
        SPLIT_FLAGS[0] = 0;
        for (int i = 1; i < 7; i++)
            SPLIT_FLAGS[i] = (byte) 0xFF;
        SPLIT_FLAGS[7] = 0;
        mTimer = new NodeSimpleTimer(30);     
        mDiscardedCount = 0;
    }

    @Override
    public boolean hasCompleteChunks()
    {
        return mIsCompleteChunks;
    }

    public byte[] getSplitFlags()
    {
        return SPLIT_FLAGS;
    }

    public int getHeadPos()
    {
        return mHeadPos;
    }

    public int getTailPos()
    {
        return mTailPos;
    }

    public int getSize()
    {
        return mSize;
    }

    public int getCapacity()
    {
        return mCapacity;
    }

    /**
     * Copies length bytes from index 0 of buff's backing array and ignores its position. It stores
     * nothing and returns false when length is 0 or less, longer than that array, or not below
     * freeSpace(); e.g. with capacity 100 and 40 bytes stored, at most 58 bytes are accepted.
     */
    @Override
    public boolean push(ByteBuffer buff, int length)
    {
        boolean z = false;

        if (length > 0)
        {
            byte[] bytes = buff.array();

            if (length <= bytes.length)
            {
                if (length >= freeSpace())
                    NodeLogger.instance().error("ERROR in NodeSocketChunksBuffer.push: no free space. length: " + length + ", freeSpace: " + freeSpace());
                else if ((mCapacity - mTailPos) >= length)
                {
                    System.arraycopy(bytes, 0, mBytes, mTailPos, length);
                    mTailPos += length;
                    mSize += length;
                    mIsCompleteChunks = true;

                    // A push ending exactly at the array end moves the tail back to 0, keeping
                    // mTailPos within 0..capacity-1.
                    if (mTailPos == mCapacity)
                        mTailPos = 0;

                    z = true;
                }
                else
                {
                    // Split copy across the wrap: with capacity 100, tail 90 and length 25, 10
                    // bytes go to 90..99 and 15 to 0..14, leaving the tail at 15.
                    int lenPart = mCapacity - mTailPos;

                    System.arraycopy(bytes, 0, mBytes, mTailPos, lenPart);
                    mTailPos = 0;
                    System.arraycopy(bytes, lenPart, mBytes, mTailPos, length - lenPart);
                    mTailPos += (length - lenPart);
                    mSize += length;
                    mIsCompleteChunks = true;

                    z = true;
                }
            }
        }

        return z;
    }

    @Override
    public void pop(TCode code)
    {
        int length;
        code.clear();

        if ((mSize >= (SPLIT_FIELD_SIZE)) && mIsCompleteChunks)
        {
            if (popSplitFlag())
            {
                if (mSize < LENGTH_FIELD_SIZE)
                {
                    mIsCompleteChunks = false;
                    NodeLogger.instance().warn("WARNING in NodeSocketChunksBuffer.pop(): An broken chunk found at head length field. size: " + mSize);
                    // Only the flag has arrived, so the head steps back 8 bytes (wrapping below 0)
                    // and mSize grows by 8. The flag is then read again once more bytes arrive.
                    mHeadPos -= NodeSocketChunksBuffer.SPLIT_FIELD_SIZE;
                    if (mHeadPos < 0)
                        mHeadPos += mCapacity;
                    mSize += NodeSocketChunksBuffer.SPLIT_FIELD_SIZE;
                    mTimer.start();
                }
                else
                {
                    length = popLengthField();
                    // A length outside 1..1024000 or above the TCode capacity is only logged. The
                    // header is already consumed, so the next pop searches for a new flag.
                    if ((length > 0) && (length <= 1024000))
                    {
                        if (length > code.content.length)
                            NodeLogger.instance().error("ERROR in NodeSocketChunksBuffer.pop(): The length field exceeds the code capacity: " + length + " > " + code.content.length);
                        else if (length <= mSize)
                        {
                            if (popBytes(code.content, length))
                            {
                                code.length = length;
                                mTimer = new NodeSimpleTimer(30);
                            }
                            else
                                NodeLogger.instance().error("ERROR in NodeSocketChunksBuffer.pop(): get the " + length + " length bytes failed!");
                        }
                        else
                        {
                            mIsCompleteChunks = false;
                            // The body is not all present yet, so all 12 header bytes are put
                            // back. For example, head 5 in a capacity-100 buffer returns to 93.
                            mHeadPos -= NodeSocketChunksBuffer.HEAD_SIZE;
                            if (mHeadPos < 0)
                                mHeadPos += mCapacity;
                            mSize += NodeSocketChunksBuffer.HEAD_SIZE;
                            mTimer.start();
                            NodeLogger.instance().warn("WARNING in NodeSocketChunksBuffer.pop(): An broken chunk found at body. length " + length + " expected but real size is " + mSize);
                        }
                    }
                    else
                        NodeLogger.instance().error("ERROR in NodeSocketChunksBuffer.pop(): The length field is invalid: " + length);
                }
            }
            else
            {
                // No whole 8-byte group matched the flag; any bytes left over are kept, and the
                // timer runs toward the timeout clear.
                mIsCompleteChunks = false;
                if (mSize > 0)
                {
                    NodeLogger.instance().warn("WARNING in NodeSocketChunksBuffer.pop(): An broken chunk found at head split field. size: " + mSize);
                    mTimer.start();
                }
                else
                    NodeLogger.instance().error("ERROR in NodeSocketChunksBuffer.pop(): The head split flag 0x00FFFFFFFFFFFF00 not found. " + mDiscardedCount + " bytes discarded and the left size will be zero. size: " + mSize);
            }
        }
        else if (mTimer.timeOut())
            clearBuffer();
    }

    private int freeSpace()
    {
        return (mCapacity - mSize - 1);
    }

    /**
     * Consumes 8-byte groups from the head until one equals SPLIT_FLAGS, and adds each group it
     * discards to mDiscardedCount. It stops with false when fewer than 8 bytes remain.
     */
    private boolean popSplitFlag()
    {
        boolean z;
        clearSplitFlag();
        while (mSize >= (SPLIT_FIELD_SIZE))
        {
            if (!popBytes(mSplitFlagBytes, SPLIT_FIELD_SIZE))
                break;
            if (isSplitFlag(mSplitFlagBytes))
            {
                z = true;
                return z;
            }
            mDiscardedCount += SPLIT_FIELD_SIZE;
        }
        z = false;

        return z;
    }

    private void clearSplitFlag()
    {
        for (int i = 0; i < SPLIT_FIELD_SIZE; i++)
            mSplitFlagBytes[i] = 0;
    }

    private boolean isSplitFlag(byte[] bytes)
    {
        boolean z = false;

        if (bytes.length == SPLIT_FIELD_SIZE)
        {
            for(int i=0;i<bytes.length;i++ )
            {
                if( bytes[i] != SPLIT_FLAGS[i])
                    return z;
            }
            z = true;
        }

        return z;
    }

    private int popLengthField()
    {
        int length = 0;
        int pos = 0;

        clearLengthField();
        if (popBytes(mLengthFieldBytes, LENGTH_FIELD_SIZE))
        {
            // Builds the big-endian length. A first byte of 0x80 or more gives a negative int,
            // which the range check in pop rejects.
            length = (((int) (mLengthFieldBytes[pos++])) & 0x000000FF) << 24;
            length += (((int) (mLengthFieldBytes[pos++])) & 0x000000FF) << 16;
            length += (((int) (mLengthFieldBytes[pos++])) & 0x000000FF) << 8;
            length += ((int) (mLengthFieldBytes[pos++])) & 0x000000FF;
        }

        return length;
    }

    private void clearLengthField()
    {
        for (int i = 0; i < LENGTH_FIELD_SIZE; i++)
            mLengthFieldBytes[i] = 0;
    }

    /**
     * Copies n bytes from the head and advances it past the array end by wrapping. It returns
     * false without consuming anything when n exceeds mSize or the stored run is shorter than n.
     */
    private boolean popBytes(byte[] bytes, int n)
    {
        boolean z = false;

        if (n <= mSize)
        {
            if (mTailPos > mHeadPos)
            {
                if ((mTailPos - mHeadPos) < n)
                    NodeLogger.instance().error("ERROR in NodeSocketChunksBuffer.popBytes(): mTailPos-mHeadPos < n: " + mTailPos + "," + mHeadPos + "," + n);
                else
                {
                    // have n bytes
                    System.arraycopy(mBytes, mHeadPos, bytes, 0, n);
                    mHeadPos += n;
                    mSize -= n;
                    z = true;
                }
            }
            else if ((mCapacity - mHeadPos) >= n)
            {
                System.arraycopy(mBytes, mHeadPos, bytes, 0, n);
                mHeadPos += n;
                if (mHeadPos >= mCapacity)
                    mHeadPos = 0;
                mSize -= n;
                z = true;
            }
            else if ((mCapacity - mHeadPos + mTailPos) < n)
            {
                mIsCompleteChunks = false;
                NodeLogger.instance().warn("WARNING in NodeSocketChunksBuffer.popBytes(): found uncomplete chunk.");
            }
            else
            {
                // Split read across the wrap: with capacity 100, head 95 and n 12, 5 bytes come
                // from 95..99 and 7 from 0..6, leaving the head at 7.
                int lenPart = mCapacity - mHeadPos;

                // copy head part
                System.arraycopy(mBytes, mHeadPos, bytes, 0, lenPart);
                mHeadPos += lenPart;
                if (mHeadPos >= mCapacity)
                    mHeadPos = 0;
                // copy tail part
                System.arraycopy(mBytes, 0, bytes, lenPart, n - lenPart);
                mHeadPos += (n - lenPart);
                mSize -= n;
                z = true;
            }
        }

        return z;
    }

    private void clearBuffer()
    {
        mHeadPos = 0;
        mTailPos = 0;
        mSize = 0;
        mIsCompleteChunks = false;

        NodeLogger.instance().warn("clear the nodesocket chunks buffer done.");
    }
}
