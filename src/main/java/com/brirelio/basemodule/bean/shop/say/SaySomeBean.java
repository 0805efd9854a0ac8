/*
 * Holds one published say-some post as feeds show it: text segments, images or a video with its
 * cover and aspect, topic, author, counts and like state. It implements MultiItemEntity so a
 * multi-type list adapter can pick a row layout from getItemType. That layout depends only on type
 * and the number of images. All data fields are read-only.
 */
package com.brirelio.basemodule.bean.shop.say;

import com.brirelio.basemodule.bean.TopicBean;
import com.brirelio.basemodule.bean.shop.ThumbnailBean;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.bean.works.ImageBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class SaySomeBean implements Serializable, MultiItemEntity {
    private String postId;
    /**
     * 1 = images, 2 = video, 3 = text only.
     */
    private int type;
    private String title;
    private List<SayContentBean> content;
    private List<ImageBean> images;
    private ThumbnailBean cover;
    private String videoUrl;
    private String videoAspect;
    private TopicBean topic;
    private int status;
    private int anonymous;
    private ProfileBean profile;
    /**
     * The like, dislike and comment counts are longs; likeStatus is an int whose meaning the bean
     * does not define.
     */
    private long likeCount;
    private long dislikeCount;
    private int likeStatus;
    private long commentCount;
    private boolean canComment;
    private String createdAt;

    public String getPostId() {
        return postId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public List<SayContentBean> getContent() {
        return content;
    }

    public List<ImageBean> getImages() {
        return images;
    }

    public ThumbnailBean getCover() {
        return cover;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoAspect() {
        return videoAspect;
    }

    public TopicBean getTopic() {
        return topic;
    }

    public int getStatus() {
        return status;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public ProfileBean getProfile() {
        return profile;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public long getDislikeCount() {
        return dislikeCount;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public boolean isCanComment() {
        return canComment;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * The list layout: 8 for a video, 1 to 6 for that many images, 7 for more than six, 0 for text.
     */
    @Override
    public int getItemType() {
        // A video takes priority over images: type 2 gives 8 whatever images holds.
        if (type == 2) {
            return 8;
        }
        // A null list counts as no images, so a text post returns 0 rather than failing.
        int count = images == null ? 0 : images.size();
        // Caps the count at 7. For example, 3 images give 3, and 9 images give min(9, 7) = 7. An
        // image post with an empty list also gives 0, the text layout.
        return Math.min(count, 7);
    }
}
