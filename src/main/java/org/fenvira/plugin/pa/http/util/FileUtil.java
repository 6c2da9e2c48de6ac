/*
 * Reads files fully into memory in one of three forms: raw bytes, one string with each line ending
 * in CRLF, or a list of trimmed lines with blank lines and "#" comment lines dropped, optionally
 * split into fields by a regular expression. The text readers use FileReader, which decodes with
 * the platform's default charset. The String-name overloads only wrap the name in a File.
 */
package org.fenvira.plugin.pa.http.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
    /**
     * 以字节为单位读取文件，常用于读二进制文件，如图片、声音、影像等文件。
     */
    public static byte[] readFile2byte(File f) throws IOException {
        long len = f.length();
        // The length is cast to int, so the file size must fit in an int for the array to hold it.
        byte[] bytes = new byte[(int) len];
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(f));
        int count;
        try {
            // A single read call is made, and the count is checked against the file length below.
            // A short read raises IOException, while an empty file gives 0 == 0 and returns an
            // empty array.
            count = in.read(bytes);
        } finally {
            // The stream is closed in finally, so it is released even when read throws.
            in.close();
        }
        if (count != len)
            throw new IOException("读取文件不正确");
        return bytes;
    }

    /**
     * 以行为单位读取文件，常用于读面向行的格式化文件
     */
    public static String readFile2String(File file) throws IOException {
        BufferedReader reader = null;
        StringBuffer sb = new StringBuffer();
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString;
            // readLine strips the line terminators, and CRLF is appended after every line, the
            // last one included. For example, a file holding "a\nb" yields "a\r\nb\r\n".
            while ((tempString = reader.readLine()) != null) {
                sb.append(tempString);
                sb.append(Constant.CRLF);
                tempString.trim();
            }
            reader.close();
        } finally {
            // The reader may already be closed after a normal run; closing it a second time has no
            // effect, and this close covers the exception path.
            if (reader != null) {
                reader.close();
            }
        }
        return sb.toString();
    }

    /**
     * 以行为单位读取文件，常用于读面向行的格式化文件
     */
    public static List<String> readFileByLine(String fileName) throws IOException {
        File file = new File(fileName);
        return readFileByLine(file);
    }

    public static List<String> readFileByLine(File file) throws IOException {
        List<String> fileContent = new ArrayList<String>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString;
            while ((tempString = reader.readLine()) != null) {
                // Trimming happens before the checks, so an indented "  # note" line is skipped
                // too, and the lines that are kept lose their outer whitespace.
                tempString = tempString.trim();
                if (tempString.equals(""))
                    continue;
                else if (tempString.startsWith("#"))
                    continue;
                else {
                    fileContent.add(tempString);
                }
            }
            reader.close();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return fileContent;
    }

    public static List<String[]> readFileByLine(String fileName, String regex) throws IOException {
        File file = new File(fileName);
        return readFileByLine(file, regex);
    }

    public static List<String[]> readFileByLine(File file, String regex) throws IOException {
        List<String[]> fileContent = new ArrayList<String[]>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString;
            while ((tempString = reader.readLine()) != null) {
                tempString = tempString.trim();
                if (tempString.equals(""))
                    continue;
                else if (tempString.startsWith("#"))
                    continue;
                else {
                    // Only the whole line is trimmed, not the fields. For example, "a, b" split on
                    // "," gives ["a", " b"], and String.split drops any trailing empty fields.
                    String[] line = tempString.split(regex);
                    fileContent.add(line);
                }
            }
            reader.close();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return fileContent;
    }
}
