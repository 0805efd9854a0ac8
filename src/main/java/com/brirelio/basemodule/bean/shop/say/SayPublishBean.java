/*
 * Collects a new say-some post before it is sent. The caller fills it only through setters, since
 * there are no getters. content holds the text as segments, images and cover hold pictures,
 * videoUrl holds a video, and topicId and anonymous hold the chosen topic and an int flag.
 */
package com.brirelio.basemodule.bean.shop.say;

import java.util.List;

/**
 * Body of a say-some publish request.
 */
public class SayPublishBean {
    /**
     * 1 = images, 2 = video, 3 = text only.
     */
    private int type;
    private String title;
    private List<SayContentBean> content;
    private List<Image> images;
    private Image cover;
    private String videoUrl;
    private String topicId;
    private int anonymous;

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(List<SayContentBean> content) {
        this.content = content;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public void setCover(Image cover) {
        this.cover = cover;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    /**
     * Static nested image entry with a url and a size string; it too has only setters.
     */
    public static class Image {
        private String url;
        /**
         * "width,height"
         */
        private String size;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setSize(String size) {
            this.size = size;
        }

        /**
         * A copy of this image, used as the cover.
         */
        public Image createThis() {
            // Builds a separate Image so that the cover is not the same object as an entry in
            // images. The two strings are shared, being immutable.
            Image image = new Image();
            image.url = url;
            image.size = size;
            return image;
        }
    }
}
