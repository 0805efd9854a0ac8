/*
 * A say-some text is a list of these segments. Every field has a setter, but profileId has no
 * getter, so code can write it but not read it back.
 */
package com.brirelio.basemodule.bean.shop.say;

import java.io.Serializable;

/**
 * One segment of a say-some text.
 */
public class SayContentBean implements Serializable {
    /**
     * 1 = text, 2 = mention of a user.
     */
    private int type;
    private String content;
    private String nickname;
    private String profileId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }
}
