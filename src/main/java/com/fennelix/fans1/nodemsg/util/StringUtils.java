package com.fennelix.fans1.nodemsg.util;

/**
 * String checks used by the Req.checkVar methods.
 */
public class StringUtils
{
    /**
     * @return true only if every argument is non-null and not blank after trim; false for no
     *         arguments or a null array
     */
    public static boolean isNotNullAndNotBlank(String... values)
    {
        if (values == null || values.length == 0) {
            return false;
        }
        for (String v : values) {
            if (v == null || v.trim().length() == 0) {
                return false;
            }
        }
        return true;
    }
}
