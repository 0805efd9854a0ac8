/*
 * Reads a whole UTF-8 text file into one string, returning null if the file does not exist and
 * whatever was read so far if reading fails.
 */
package app.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 文件内容读取类
 */
public final class FileTextReader {
    
    /**
     * readFileText:读取指定目录下指定文件名的文件内容，文件不存在时返回 null
     */
    public static String readFileText(String path, String name) {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            File file = new File(path, name);
            // A directory also passes this check; opening it then throws, and an empty string is
            // returned.
            if (file.exists()) {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));

                String str = null;
                while ((str = reader.readLine()) != null) {
                    // readLine drops line terminators, so lines are joined with no separator: a
                    // file holding a, newline, b yields ab.
                    builder.append(str);
                }
            } else {
                return null;
            }
        } catch (IOException e) {
            // 读取失败时返回已读到的内容
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (Throwable t) {
                }
            }
        }
        return builder.toString();
    }
}
