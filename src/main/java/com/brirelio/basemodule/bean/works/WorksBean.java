/*
 * Holds a post's id, numeric type and status codes, and its cover thumbnail, all read-only.
 */
package com.brirelio.basemodule.bean.works;

import com.brirelio.basemodule.bean.shop.ThumbnailBean;

import java.io.Serializable;

/**
 * A post: the fields every post kind shares.
 */
public class WorksBean implements Serializable {
    private String id;
    private int type;
    private int status;
    private ThumbnailBean cover;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Null when no cover was filled, so image code must check it first.
     */
    public ThumbnailBean getCover() {
        return cover;
    }
}
