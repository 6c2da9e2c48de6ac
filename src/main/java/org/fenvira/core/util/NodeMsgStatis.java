/*
 * Counts received and sent messages per message id in a lazily created singleton, keeping the last
 * name given for each id. addCounter and print both lock the instance; print builds its text under
 * the lock and logs it at stats level after releasing it.
 */
package org.fenvira.core.util;

import java.util.Map;
import java.util.TreeMap;

import org.fenvira.core.msgbus.nodemsgdef.TMsgDirection;

/**
 * Received and sent counts per message id, with the last name seen for that id.
 */
public class NodeMsgStatis
{
    private static NodeMsgStatis _instance = null;

    /**
     * A TreeMap, so print lists ids in ascending numeric order.
     */
    private final Map<Integer, TMsgCount> mMap = new TreeMap<Integer, TMsgCount>();

    private static class TMsgCount
    {
        String msgName;
        long recved;
        long sendout;
    }

    public static synchronized NodeMsgStatis instance()
    {
        if (_instance == null) {
            _instance = new NodeMsgStatis();
        }
        return _instance;
    }

    /** msg_unknown only records the name. */
    public synchronized void addCounter(int msgId, String msgName, TMsgDirection direction)
    {
        TMsgCount count = mMap.get(msgId);
        // The first call for an id creates its entry with both counts at zero, even for
        // msg_unknown.
        if (count == null) {
            count = new TMsgCount();
            mMap.put(msgId, count);
        }
        // Overwritten on every call, so a later, different name for the same id replaces the
        // earlier one.
        count.msgName = msgName;
        if (direction == TMsgDirection.msg_recved) {
            count.recved++;
        } else if (direction == TMsgDirection.msg_sendout) {
            count.sendout++;
        }
    }

    /** Logs one line per message id at stats level. */
    public void print()
    {
        StringBuilder sb = new StringBuilder("NodeMsgStatis:");
        synchronized (this) {
            for (Map.Entry<Integer, TMsgCount> e : mMap.entrySet()) {
                TMsgCount c = e.getValue();
                sb.append("\n  ").append(e.getKey()).append(' ').append(c.msgName)
                        .append(" recved: ").append(c.recved).append(", sendout: ").append(c.sendout);
            }
        }
        NodeLogger.instance().stats(sb.toString());
    }
}
