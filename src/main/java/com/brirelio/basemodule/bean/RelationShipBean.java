/*
 * Serializable data holder for one follow relationship: a followingId, a followed flag, the linked
 * ProfileBean and a createdAt string. Getters and setters expose each field, except createdAt,
 * which has only a getter.
 */
package com.brirelio.basemodule.bean;

import com.brirelio.basemodule.bean.users.ProfileBean;

import java.io.Serializable;

public class RelationShipBean implements Serializable {
    private String followingId;
    private boolean isFollowed;
    private ProfileBean profile;
    private String createdAt;

    public String getFollowingId() {
        return followingId;
    }

    public void setFollowingId(String followingId) {
        this.followingId = followingId;
    }

    /**
     * The flag's accessors are isFollowed and setFollowed, so bean-style tools see the property as
     * followed.
     */
    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public ProfileBean getProfile() {
        return profile;
    }

    public void setProfile(ProfileBean profile) {
        this.profile = profile;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
