package com.brirelio.basemodule.bean;

/**
 * An image picked from the gallery or camera: its local path.
 */
public class ChooseImage {
    private String path;

    public String getPath() {
        return path;
    }

    public ChooseImage(String path) {
        this.path = path;
    }
}
