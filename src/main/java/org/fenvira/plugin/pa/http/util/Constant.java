/*
 * Shared constants; CRLF ends each line that FileUtil.readFile2String appends.
 */
package org.fenvira.plugin.pa.http.util;

public class Constant {
    public static final String CRLF = "\r\n";
    public static String ROOTPATH = "F:\\server";
}
