package com.brirelio.basemodule.bean.uploads;

import android.net.Uri;
import android.text.TextUtils;

/**
 * A file picked for upload. type 0 is an image, 1 a video, 2 the "add" tile of a picker grid.
 * fileName is the name the file is stored under in the bucket.
 */
public class FileBean {
    private int type;
    private String fileName;
    private String filePath;
    /**
     * The path the user picked, before compression.
     */
    private String oriFilePath;
    private int width;
    private int height;

    public FileBean() {
    }

    public FileBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getOriFilePath() {
        return oriFilePath;
    }

    public void setOriFilePath(String oriFilePath) {
        this.oriFilePath = oriFilePath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * The object key in the bucket: the file name, or the last segment of the path when no name
     * was set.
     */
    public String getUploadKey() {
        if (!TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        return filePath == null ? null : Uri.parse(filePath).getLastPathSegment();
    }

    /**
     * The name the API is given for an uploaded file: its object key.
     */
    public String getUploadFileName() {
        return getUploadKey();
    }

    /**
     * The object key of a file already on the server, taken from its url: the path without the
     * leading slash and without the query, e.g. "https://host/a/b.jpg?x=1" gives "a/b.jpg".
     */
    public String getUploadFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return url;
        }
        return path.startsWith("/") ? path.substring(1) : path;
    }
}
