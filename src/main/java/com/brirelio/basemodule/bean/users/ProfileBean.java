/*
 * A user's profile: identity and images, member type and VIP flag, a punishment record, counters,
 * three follow flags, block flags, an anonymous flag and a rank. Setters exist only for the
 * editable identity fields, fansCount, following and mutual. memberType, isVip, punishment, the
 * block flags and the other counters are read-only. It travels inside MemberInfoBean through
 * LoginConfig, and the nested Punishment is Serializable as well, so the whole profile can go into
 * a Bundle.
 */
package com.brirelio.basemodule.bean.users;

import java.io.Serializable;

public class ProfileBean implements Serializable {
    private String id;
    private String nickname;
    private String avatarUrl;
    private String bgImgUrl;
    private String birthday;
    private int gender;
    private String signature;
    /**
     * 2 and 3 show a badge.
     */
    private int memberType;
    private int isVip;
    /**
     * Null when the profile carries no punishment object, so isLimited can only be read after a
     * null check.
     */
    private Punishment punishment;
    /**
     * The counters are long, so large counts do not overflow an int.
     */
    private long fansCount;
    private long followingCount;
    private long postCount;
    private long starPostCount;
    /**
     * following, followed and mutual are three independent flags. setFollowing does not touch
     * mutual or followed, so a caller that changes one of them must set the others itself to keep
     * them consistent.
     */
    private boolean following;
    private boolean followed;
    private boolean mutual;
    private boolean imBlocked;
    private boolean commentBlocked;
    private int anonymous;
    private double rank;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getMemberType() {
        return memberType;
    }

    public int getIsVip() {
        return isVip;
    }

    public Punishment getPunishment() {
        return punishment;
    }

    public long getFansCount() {
        return fansCount;
    }

    /**
     * fansCount is the only counter with a setter; nothing here stops it from going below zero.
     */
    public void setFansCount(long fansCount) {
        this.fansCount = fansCount;
    }

    public long getFollowingCount() {
        return followingCount;
    }

    public long getPostCount() {
        return postCount;
    }

    public long getStarPostCount() {
        return starPostCount;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean isMutual() {
        return mutual;
    }

    public void setMutual(boolean mutual) {
        this.mutual = mutual;
    }

    public boolean isImBlocked() {
        return imBlocked;
    }

    public boolean isCommentBlocked() {
        return commentBlocked;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public double getRank() {
        return rank;
    }

    public static class Punishment implements Serializable {
        private boolean limited;

        public boolean isLimited() {
            return limited;
        }
    }
}
