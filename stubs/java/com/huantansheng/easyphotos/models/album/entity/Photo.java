// Stand-in for the EasyPhotos library (not served): a picked photo or video, with the fields the app reads.
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.Objects;

public class Photo {
    public String name;
    public Uri uri;
    public String path;
    public long time;
    public int width;
    public int height;
    public int orientation;
    public long size;
    public long duration;
    public String type;
    public boolean selected;
    public boolean selectedOriginal;

    public Photo(String name, Uri uri, String path, long time, int width, int height, int orientation, long size,
                 long duration, String type) {
        this.name = name;
        this.uri = uri;
        this.path = path;
        this.time = time;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.size = size;
        this.duration = duration;
        this.type = type;
    }

    /** Two photos are the same file when their paths match (case-insensitive), else when their uris match. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Photo)) return false;
        Photo other = (Photo) o;
        if (path != null && other.path != null) return path.equalsIgnoreCase(other.path);
        return path == null && other.path == null && Objects.equals(uri, other.uri);
    }

    @Override
    public int hashCode() {
        return path != null ? path.toLowerCase().hashCode() : Objects.hashCode(uri);
    }

    @NonNull
    @Override
    public String toString() {
        return "Photo{name='" + name + "', path='" + path + "', type='" + type + "', size=" + size + ", width=" + width
                + ", height=" + height + ", duration=" + duration + "}";
    }
}
