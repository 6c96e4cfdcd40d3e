/*
 * Collects the fields of a multipart upload in two insertion-ordered maps, one for text and one
 * for files, which FileRequest writes in that order. Null values and null files are dropped.
 * Reusing a key replaces the earlier entry of the same kind.
 */
package cn.velderia.volley;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 带文件的请求参数：文字参数和文件参数（空值不加入）
 */
public class FileParams {

    public static class FileItem {
        public final File file;
        public final String fileName;

        FileItem(File file, String fileName) {
            this.file = file;
            this.fileName = fileName;
        }
    }

    private final Map<String, String> stringParams = new LinkedHashMap<String, String>();
    private final Map<String, FileItem> fileParams = new LinkedHashMap<String, FileItem>();

    public void put(String key, String value) {
        if (value != null) {
            stringParams.put(key, value);
        }
    }

    public void put(String key, File file) {
        if (file != null) {
            // The name sent for the upload defaults to the file's own name on disk.
            put(key, file, file.getName());
        }
    }

    public void put(String key, File file, String fileName) {
        if (file != null) {
            fileParams.put(key, new FileItem(file, fileName));
        }
    }

    public Map<String, String> getStringParams() {
        return stringParams;
    }

    public Map<String, FileItem> getFileParams() {
        return fileParams;
    }
}
