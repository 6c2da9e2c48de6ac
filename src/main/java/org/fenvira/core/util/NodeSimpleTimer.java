package org.fenvira.core.util;

/**
 * One-shot interval check in whole seconds. timeOut() stays false until start() has been called,
 * so a timer that is never started never fires.
 */
public class NodeSimpleTimer
{
    private final long mIntervalMs;
    private long mStartMs = -1;

    public NodeSimpleTimer(int sec)
    {
        mIntervalMs = sec * 1000L;
    }

    /** (Re)arms the timer from now. */
    public void start()
    {
        mStartMs = System.currentTimeMillis();
    }

    /** @return true once at least sec seconds have passed since the last start() */
    public boolean timeOut()
    {
        return mStartMs >= 0 && System.currentTimeMillis() - mStartMs >= mIntervalMs;
    }
}
