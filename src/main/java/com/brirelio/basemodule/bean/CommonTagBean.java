/*
 * Carries a single read-only tag thumbnail url, Serializable like the activity that lists it.
 */
package com.brirelio.basemodule.bean;

import java.io.Serializable;

public class CommonTagBean implements Serializable {
    private String thumbnailUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
