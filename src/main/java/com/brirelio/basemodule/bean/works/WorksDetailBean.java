/*
 * Extends WorksBean with the detail data of one post: text content, like and comment counters, the
 * viewer's like and follow flags, creation time, topic, images or a video with its aspect string,
 * post type, share link and a buy-button flag. Plain getters and setters wrap public fields. The
 * boolean fields named isStar and isFollowing are exposed as isStar()/setStar and
 * isFollowing()/setFollowing, the JavaBean form for such flags.
 */
package com.brirelio.basemodule.bean.works;

import com.brirelio.basemodule.bean.TopicBean;

import java.util.List;

/**
 * Inherits all of WorksBean's members, while the toString below prints only fields declared in
 * this class.
 */
public class WorksDetailBean extends WorksBean {
    /**
     * 动态内容
     */
    public String content;
    /**
     * 点赞数
     */
    public long starCount;
    /**
     * 评论数
     */
    public long commentCount;
    /**
     * content是否未展开
     */
    public boolean expandContent;
    /**
     * 点赞
     */
    public boolean isStar;
    /**
     * 是否已关注
     */
    public boolean isFollowing;
    /**
     * 发布时间
     */
    public String createdAt;
    /**
     * 动态所在话题
     */
    public TopicBean topic;
    /**
     * 图片信息列表
     */
    public List<ImageBean> images;
    /**
     * 视频的地址
     */
    public String videoUrl;
    /**
     * 视频的宽高比
     */
    public String videoAspect;
    /**
     * postType 动态类型
     */
    public int postType;
    /**
     * shareLink
     */
    public String shareLink;
    /**
     * Standalone flag; nothing in this class ties it to postType or any other field.
     */
    public boolean showBuyButton;

    public long getCommentCount() {
        return commentCount;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public List<ImageBean> getImages() {
        return images;
    }

    public int getPostType() {
        return postType;
    }

    public String getShareLink() {
        return shareLink;
    }

    public long getStarCount() {
        return starCount;
    }

    public TopicBean getTopic() {
        return topic;
    }

    public String getVideoAspect() {
        return videoAspect;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isExpandContent() {
        return expandContent;
    }

    /**
     * The getter shares its name with the backing field. That works because Java keeps method and
     * field names in separate namespaces.
     */
    public boolean isFollowing() {
        return isFollowing;
    }

    public boolean isShowBuyButton() {
        return showBuyButton;
    }

    public boolean isStar() {
        return isStar;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setExpandContent(boolean expandContent) {
        this.expandContent = expandContent;
    }

    /**
     * The parameter is named following, not isFollowing, so the bare assignment targets the field
     * without needing this.
     */
    public void setFollowing(boolean following) {
        isFollowing = following;
    }

    public void setImages(List<ImageBean> images) {
        this.images = images;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setShowBuyButton(boolean showBuyButton) {
        this.showBuyButton = showBuyButton;
    }

    /**
     * Same pattern as setFollowing: the parameter star differs from the field isStar, so no this.
     * is needed.
     */
    public void setStar(boolean star) {
        isStar = star;
    }

    public void setStarCount(long starCount) {
        this.starCount = starCount;
    }

    public void setTopic(TopicBean topic) {
        this.topic = topic;
    }

    public void setVideoAspect(String videoAspect) {
        this.videoAspect = videoAspect;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Prints images, videoUrl, content, both counts, both flags and createdAt, with strings
     * wrapped in single quotes, so a null string shows as 'null'. Topic, postType, shareLink,
     * videoAspect, expandContent, showBuyButton and inherited fields are left out.
     */
    @Override
    public String toString() {
        return "WorksDetailBean{" +
                "images=" + images +
                ", videoUrl='" + videoUrl + '\'' +
                ", content='" + content + '\'' +
                ", starCount=" + starCount +
                ", commentCount=" + commentCount +
                ", isStar=" + isStar +
                ", isFollowing=" + isFollowing +
                ", createdAt='" + createdAt + '\'' +
                '}';
    }
}
