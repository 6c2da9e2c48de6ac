/*
 * Receive-buffer contract used by NodeSocket: push appends raw socket bytes, and pop fills a
 * TCode.
 */
package org.fenvira.core.msgbus.nodetransport;

import java.nio.ByteBuffer;

public interface INodeChunksBuffer
{
    boolean push(ByteBuffer buff, int length);

    void pop(TCode code);

    boolean hasCompleteChunks();
}
