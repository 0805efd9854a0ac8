/*
 * Collects the identifiers and display flags for a comment list and converts them to and from a
 * `Bundle` using fixed string keys. Its setters return `this`, so values can be chained after
 * `create()`. Besides the Bundle conversion, it picks an identity label, badge background and text
 * colour. In each case a non-empty `postId` takes priority over `outputId`.
 */
package com.brirelio.commentmodule.helper;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.brirelio.commentmodule.R;

import java.io.Serializable;

public class CommentParams implements Serializable {
    public String postId;
    public String outputId;
    public String profileId;

    /**
     * Written under `key_comment_total_count`, which `CommentFragmentPopup` reads to fill its
     * initial title.
     */
    public long totalCount;

    public boolean useWrapContent;
    public boolean canReply = true;  // 默认允许回复
    public boolean showAuthentication = false;

    /**
     * Transient, so it is null after Java deserialization. This is why `buildBundle` recreates it.
     */
    public transient Bundle params = new Bundle();

    public static CommentParams create() {
        return new CommentParams();
    }

    /**
     * Writes into and returns the same Bundle instance on every call. Later calls overwrite these
     * seven keys and leave any other keys in place.
     */
    public Bundle buildBundle() {
        if (params == null) {
            params = new Bundle();
        }
        params.putString("key_id", postId);
        params.putString("key_output_id", outputId);
        params.putString("key_profile_id", profileId);
        params.putLong("key_comment_total_count", totalCount);
        params.putBoolean("key_wrap_content", useWrapContent);
        params.putBoolean("key_comment_can_reply", canReply);
        params.putBoolean("key_comment_show_authentication", showAuthentication);
        return params;
    }

    /**
     * Missing keys fall back to null strings, a count of 0, no wrap content, replies allowed and
     * no authentication. These fallbacks match the field defaults except for the ids and count.
     */
    public CommentParams fromBundle(@NonNull Bundle bundle){
        this.postId = bundle.getString("key_id");
        this.outputId = bundle.getString("key_output_id");
        this.profileId = bundle.getString("key_profile_id");
        this.totalCount = bundle.getLong("key_comment_total_count");
        this.useWrapContent = bundle.getBoolean("key_wrap_content",false);
        this.canReply = bundle.getBoolean("key_comment_can_reply",true);
        this.showAuthentication = bundle.getBoolean("key_comment_show_authentication",false);
        return this;
    }

    /**
     * Returns an attribute id, not a colour value, so callers must resolve it against a theme.
     */
    public int getBackgroundColor(){
        int bg = R.attr.theme_background_color;
        if (!TextUtils.isEmpty(postId)) {
            bg = R.attr.theme_background_color;
        } else if (!TextUtils.isEmpty(outputId)) {
            bg = R.attr.theme_background_color;
        }
        return bg;
    }

    /**
     * For example, an empty `postId` with a non-empty `outputId` gives the seller label. With both
     * empty, the default author label is returned.
     */
    public String getIdentity(){
        String label = "作者";
        if (!TextUtils.isEmpty(postId)) {
            label = "作者";
        } else if (!TextUtils.isEmpty(outputId)) {
            label = "卖家";
        }
        return label;
    }

    public int getIdentityBackground(){
        int bg = R.drawable.bg_common_button_bg_solid_r2_gray;
        if (!TextUtils.isEmpty(postId)) {
            bg = R.drawable.bg_common_button_bg_solid_r2_gray;
        } else if (!TextUtils.isEmpty(outputId)) {
            // The seller case pairs this primary background with the white text attribute from
            // `getIdentityTextColor`.
            bg = R.drawable.bg_common_button_bg_solid_r2_primary;
        }
        return bg;
    }

    public int getIdentityTextColor(){
        // Like `getBackgroundColor`, this returns a theme attribute id that must be resolved to
        // get an actual colour.
        int bg = R.attr.theme_text_content_secondary_color;
        if (!TextUtils.isEmpty(postId)) {
            bg = R.attr.theme_text_content_secondary_color;
        } else if (!TextUtils.isEmpty(outputId)) {
            bg = R.attr.theme_text_white_color;
        }
        return bg;
    }

    public String getPostId() {
        return postId;
    }

    public CommentParams setPostId(String postId) {
        this.postId = postId;
        return this;
    }

    public String getOutputId() {
        return outputId;
    }

    public CommentParams setOutputId(String outputId) {
        this.outputId = outputId;
        return this;
    }

    public String getProfileId() {
        return profileId;
    }

    public CommentParams setProfileId(String profileId) {
        this.profileId = profileId;
        return this;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public CommentParams setTotalCount(long totalCount) {
        this.totalCount = totalCount;
        return this;
    }

    public boolean isUseWrapContent() {
        return useWrapContent;
    }

    public CommentParams setWrapContent(boolean wrapContent) {
        this.useWrapContent = wrapContent;
        return this;
    }

    public boolean isCanReply() {
        return canReply;
    }

    public CommentParams setCanReply(boolean canReply) {
        this.canReply = canReply;
        return this;
    }

    public boolean isShowAuthentication() {
        return showAuthentication;
    }

    public CommentParams setShowAuthentication(boolean showAuthentication) {
        this.showAuthentication = showAuthentication;
        return this;
    }
}
