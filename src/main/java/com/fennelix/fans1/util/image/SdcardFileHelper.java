package com.fennelix.fans1.util.image;

import android.content.Context;

import com.fennelix.fans1.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 读写外部存储上的文本文件（JSON缓存）
 * <p>
 * Paths are relative, e.g. "/zuiqiumi/Jsoncache/jsoncachelistfans...", and are resolved against
 * the app's own external files dir (no storage permission needed), or its internal files dir
 * when no external storage is mounted. Text is UTF-8. No method throws: failures are logged and
 * reads give "".
 */
public class SdcardFileHelper {
    private static final String CHARSET = "UTF-8";

    private SdcardFileHelper() {
    }

    /**
     * @return the root every relative path is resolved against, or null before the application
     *         exists.
     */
    public static File getRootDir() {
        Context context = AppContext.instance();
        if (context == null) {
            return null;
        }
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        return root;
    }

    private static File getFile(String path) {
        File root = getRootDir();
        if (root == null || path == null) {
            return null;
        }
        return new File(root, path);
    }

    /**
     * Creates the directory and its parents if missing.
     */
    public static boolean makeDir(String dirPath) {
        File dir = getFile(dirPath);
        if (dir == null) {
            return false;
        }
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * @return the whole file as text, or "" when it does not exist or cannot be read.
     */
    public static String readFileSdcard(String fileName) {
        File file = getFile(fileName);
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString(CHARSET);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Replaces the file's content with the text, creating missing parent directories.
     */
    public static void writeFileSdcard(String fileName, String content) {
        File file = getFile(fileName);
        if (file == null || content == null) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(content.getBytes(CHARSET));
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
