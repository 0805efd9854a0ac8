/*
 * Holds one comment and, through subComments, its replies as further CommentBean objects, which
 * forms a tree. Server fields such as id, content, profile and status are read-only. Like state,
 * rootId, postId, resellingId and the reply list have setters, so the client can update them in
 * place. parentCommentId and replyProfile point at the comment and the person being answered.
 */
package com.brirelio.basemodule.bean.comment;

import com.brirelio.basemodule.bean.users.ProfileBean;

import java.io.Serializable;
import java.util.List;

/**
 * A comment on a post or a reselling. postId, resellingId and rootId are filled in by the client
 * after loading, so replies know where they belong.
 */
public class CommentBean implements Serializable {
    private String id;
    private String content;
    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    private String createdAt;
    private ProfileBean profile;
    private ProfileBean replyProfile;
    private String parentCommentId;
    private String rootId;
    /**
     * Replies use the same type as their parent, so they can nest to any depth; this reads null
     * when no replies were set.
     */
    private List<CommentBean> subComments;
    private int likeCount;
    private boolean liked;
    /**
     * 1 = visible; other values hide the content.
     */
    private int status;
    private String postId;
    private String resellingId;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public ProfileBean getProfile() {
        return profile;
    }

    public ProfileBean getReplyProfile() {
        return replyProfile;
    }

    public String getParentCommentId() {
        return parentCommentId;
    }

    public String getRootId() {
        return rootId;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    public List<CommentBean> getSubComments() {
        return subComments;
    }

    public void setSubComments(List<CommentBean> subComments) {
        this.subComments = subComments;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * likeCount and liked are set separately, so a caller toggling a like must change both to keep
     * the count and the flag in step.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getStatus() {
        return status;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getResellingId() {
        return resellingId;
    }

    public void setResellingId(String resellingId) {
        this.resellingId = resellingId;
    }
}
