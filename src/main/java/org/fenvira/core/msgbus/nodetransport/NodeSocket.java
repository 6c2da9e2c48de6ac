/*
 * Client side of the node transport: it opens a TCP channel watched by its own selector, writes
 * TCode messages, and polls for incoming bytes. In head mode, send puts a 12-byte header in front
 * of each message: an 8-byte split flag followed by a 4-byte big-endian length. If a chunks buffer
 * is attached, receive hands raw reads to it and pops one reassembled message into the TCode; if
 * not, receive copies each read straight into the TCode past the header offset. openAsClient must
 * succeed before send or receive, and an I/O failure closes the socket.
 */
package org.fenvira.core.msgbus.nodetransport;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;

import org.fenvira.core.microkernel.runtime.FenviRaCoreControl;
import org.fenvira.core.util.CodecUtil;
import org.fenvira.core.util.NodeLogger;

public class NodeSocket
{
    // SELECT_WAIT_TIME: wait time of a select call
    public static final int SELECT_WAIT_TIME = 1;    // 1 ms
    public static final int CLOSE = 0;
    public static final int OPEN = 1;
    protected INodeChunksBuffer mRecvChunksBuff;
    protected Selector mSelector = null;
    protected SocketChannel mSocketChannel = null;
    protected int mSocketState = CLOSE;
    /**
     * Staging buffer reused for every read; it is cleared before each read loop and after each
     * read is consumed.
     */
    protected ByteBuffer mRecvByteBuff = ByteBuffer.allocate(2048000);
    /**
     * Controls whether send adds the 12-byte header and whether the direct receive path skips that
     * many bytes at the start of each read.
     */
    protected boolean mIsNeedWithHead = true;

    public NodeSocket()
    {
    }

    public int getSocketState()
    {
        return mSocketState;
    }

    public void setNeedWithHead(boolean isNeedWithHead)
    {
        mIsNeedWithHead = isNeedWithHead;
    }

    public boolean isNeedWithHead()
    {
        return mIsNeedWithHead;
    }

    public void setRecvChunksBuffer(INodeChunksBuffer chunksBuffer)
    {
        mRecvChunksBuff = chunksBuffer;
    }

    public INodeChunksBuffer getRecvChunksBuffer()
    {
        return mRecvChunksBuff;
    }

    /**
     * Returns false instead of throwing on failure. Any earlier selector is closed first, so
     * reopening after close or an error replaces it.
     */
    public boolean openAsClient(String remoteHost, int remotePort)
    {
        boolean rt = true;

        try
        {
            // open the selector
            if (mSelector != null)
                mSelector.close();
            mSelector = Selector.open();
            // create a non-blocking socket for transport
            InetSocketAddress isa = new InetSocketAddress(remoteHost, remotePort);
            // SocketChannel.open(address) connects in blocking mode, so this call waits for the
            // connection before the channel is switched to non-blocking for the selector.
            mSocketChannel = SocketChannel.open(isa);
            mSocketChannel.configureBlocking(false);
            mSocketChannel.register(mSelector, SelectionKey.OP_READ);
            // set receive/send buffer
            mSocketChannel.socket().setReceiveBufferSize(10240000);
            mSocketChannel.socket().setSendBufferSize(10240000);

            mSocketState = OPEN;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            rt = false;
        }

        return rt;
    }

    public void close()
    {
        try
        {
            if (mSelector != null)
                mSelector.close();
            mSocketChannel.close();
        }
        catch (IOException e)
        {
            System.out.println("ERROR in NodeSocket.close(): " + e.getMessage());
        }

        mSocketState = CLOSE;
    }

    /**
     * Returns false if the channel is not open or a write fails. A failed write also closes the
     * socket, so later sends return false until openAsClient succeeds again.
     */
    public boolean send(TCode code)
    {
        boolean z = false;

        if (!mSocketChannel.isOpen())
        {
            NodeLogger.instance().error("ERROR in NodeSocket.send(TCode): The channel is not open.");
        }
        else
        {
            z = true;
            if (FenviRaCoreControl.instance().envs.displayBin > 0)
            {
                NodeLogger.instance().bin("Sending code through nodesocket:");
                NodeLogger.instance().bin(CodecUtil.getHexString(code.content, code.length));
            }
            TCode packedCode = code;
            try
            {
                if (mIsNeedWithHead)
                    packedCode = packWithHead(code);
                ByteBuffer bf = ByteBuffer.wrap(packedCode.content, 0, packedCode.length);
                // A non-blocking write may accept only part of the buffer, so writing repeats
                // until nothing remains.
                while (bf.hasRemaining())
                    mSocketChannel.write(bf);

                if (FenviRaCoreControl.instance().envs.displayDebug > 0)
                {
                    NodeLogger.instance().debug("OK! Sending code through nodesocket succeed. length: " + code.length);
                }

                bf.flip();
            }
            catch (Exception e)
            {
                NodeLogger.instance().error("ERROR in NodeSocket.send(). We will close the socket and open again...");
                e.printStackTrace();
                close();
                z = false;
            }
        }

        return z;
    }

    /** 
     * return the bytes in buffer as many as it can
     */
    public boolean receive(TCode code)
    {
        code.clear();
        try
        {
            // Waits at most SELECT_WAIT_TIME ms. The method returns false only on end of stream or
            // an I/O error, after closing the socket; otherwise it returns true, with code left
            // empty if nothing is ready.
            int nKeys = mSelector.select(SELECT_WAIT_TIME);
            if (nKeys > 0)
            {
                Set keyset = mSelector.selectedKeys();

                Iterator iter = keyset.iterator();
                while (iter.hasNext())
                {
                    SelectionKey sk = (SelectionKey) iter.next();
                    // Selected keys must be removed by hand, or the selector would report the same
                    // key again on the next select.
                    mSelector.selectedKeys().remove(sk);

                    if (sk.isReadable())
                    {
                        SocketChannel sc = (SocketChannel) sk.channel();
                        int size = 0;
                        int pos = 0;
                        int length;
                        byte[] bytes;

                        code.clear();
                        mRecvByteBuff.clear();
                        // Reads until the non-blocking channel has nothing more to give (read
                        // returns 0); a negative result means the peer closed the stream.
                        while (true)
                        {
                            size = sc.read(mRecvByteBuff);
                            if (size == 0)
                                break;
                            else if (size < 0)
                            {
                                NodeLogger.instance().error("ERROR in NodeSocket.receive(). Maybe the remote socket is down and we open it again the next time...");
                                close();
                                return false;
                            }
                            else
                            {
                                if (mRecvChunksBuff != null)
                                {
                                    // Each read is pushed from the start of mRecvByteBuff and the
                                    // staging buffer is then cleared, leaving message boundaries
                                    // to the chunks buffer.
                                    mRecvChunksBuff.push(mRecvByteBuff, size);
                                    mRecvByteBuff.clear();
                                }
                                else
                                {
                                    // In head mode the first HEAD_SIZE bytes of the staging buffer
                                    // are skipped; e.g. a 112-byte read appends 100 bytes at pos.
                                    // A read no longer than the offset leaves the buffer
                                    // uncleared, so the next read is added after it.
                                    length = mRecvByteBuff.position() - getOffsetByHead();
                                    if (length <= 0)
                                        continue;
                                    else if ((pos + length) > code.content.length)
                                    {
                                        NodeLogger.instance().error("ERROR in NodeSocket.receive(): length is out of code capacity: " + (pos + length) + " > " + code.content.length);
                                        break;
                                    }
                                    else if (length < 1024000)
                                    {
                                        bytes = mRecvByteBuff.array();
                                        System.arraycopy(bytes, getOffsetByHead(), code.content, pos, length);
                                        pos += length;
                                        code.length += length;
                                        mRecvByteBuff.clear();
                                    }
                                    else
                                    {
                                        NodeLogger.instance().error("ERROR in NodeSocket.receive(): length is out of range: " + length + " >(1024000)");
                                        break;
                                    }
                                }
                            }
                        }
                        sk.interestOps(SelectionKey.OP_READ);
                    }
                }
            }
        }
        catch (IOException ex)
        {
            NodeLogger.instance().error("ERROR in NodeSocket.receive(). We will close the socket and open again...");
            ex.printStackTrace();
            close();
            return false;
        }

        // pop runs after every poll, even when no bytes arrived, so a message buffered earlier is
        // still returned and the buffer's timeout check gets a chance to run.
        if (mRecvChunksBuff != null)
            mRecvChunksBuff.pop(code);

        return true;
    }

    /** 
     * change the code as:
     * 	new code = split_flag + length + code
     *  A new byte array is allocated, so the initial code is not changed.
     */
    protected TCode packWithHead(TCode code)
    {
        // Header bytes 0..7 are the split flag 00 FF FF FF FF FF FF 00, the same as
        // NodeSocketChunksBuffer's SPLIT_FLAGS, and bytes 8..11 hold code.length big-endian. For
        // example, a 300-byte code gets length bytes 00 00 01 2C and a 312-byte pack.
        TCode pack = new TCode();

        pack.length = code.length + NodeSocketChunksBuffer.HEAD_SIZE;
        pack.content = new byte[pack.length];
        pack.content[0] = 0;
        for (int i = 1; i <= 6; i++)
            pack.content[i] = (byte) 0xFF;
        pack.content[7] = 0;
        byte[] b = Bytes.toBytesFour(code.length);
        pack.content[8] = b[0];
        pack.content[9] = b[1];
        pack.content[10] = b[2];
        pack.content[11] = b[3];
        System.arraycopy(code.content, 0, pack.content, NodeSocketChunksBuffer.HEAD_SIZE, code.length);

        return pack;
    }

    private int getOffsetByHead()
    {
        return (mIsNeedWithHead) ? NodeSocketChunksBuffer.HEAD_SIZE : 0;
    }
}
