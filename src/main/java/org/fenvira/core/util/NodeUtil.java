package org.fenvira.core.util;

/**
 * Small static helpers shared by the core.
 */
public class NodeUtil
{
    /** @return the current time in whole seconds since the epoch */
    public static long getCurrTimeSec()
    {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * @return FENVIRA_HOME, else NODE_HOME, else null when neither is set
     */
    public static String getNodeHomeEnv()
    {
        String home = System.getenv("FENVIRA_HOME");
        if (home == null) {
            home = System.getenv("NODE_HOME");
        }
        return home;
    }

    /** @return "succeed" for true, "failed" for false */
    public static String getResultString(boolean result)
    {
        return result ? "succeed" : "failed";
    }
}
