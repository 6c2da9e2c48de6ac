package org.fenvira.core.util;

/**
 * Running totals per TCounterType. Thread-safe: TNodeMsg is also built on the UI thread.
 */
public class NodeStatis
{
    private static NodeStatis _instance = null;

    private final long[] mCounters = new long[TCounterType.values().length];

    public static synchronized NodeStatis instance()
    {
        if (_instance == null) {
            _instance = new NodeStatis();
        }
        return _instance;
    }

    public synchronized void addCounter(TCounterType type)
    {
        mCounters[type.ordinal()]++;
    }

    /** Logs every counter at stats level; counters are not reset. */
    public void print()
    {
        StringBuilder sb = new StringBuilder("NodeStatis:");
        synchronized (this) {
            for (TCounterType type : TCounterType.values()) {
                sb.append("\n  ").append(type.name()).append(": ").append(mCounters[type.ordinal()]);
            }
        }
        NodeLogger.instance().stats(sb.toString());
    }
}
