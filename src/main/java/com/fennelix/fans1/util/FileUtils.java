package com.fennelix.fans1.util;

/**
 * 文件工具类
 */
public class FileUtils {
    private FileUtils() {
    }

    /**
     * 根据文件绝对路径或网址获取文件名
     * <p>
     * Returns what follows the last '/', so "http://host/pic/a_b.jpg" gives "a_b.jpg" and
     * "/data/x/20140101120000.jpg" gives "20140101120000.jpg". A path without '/' is returned
     * whole; null gives "".
     */
    public static String getFileName(String filePath) {
        if (filePath == null) {
            return "";
        }
        return filePath.substring(filePath.lastIndexOf('/') + 1);
    }
}
