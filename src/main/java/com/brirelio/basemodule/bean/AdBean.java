/*
 * Serializable holder for three ad slots: dialog, reward and splash. Each slot is an AdInfo
 * holding an id string and a name. The fields are public and also have plain getters and setters.
 * A slot that is never set stays null, so callers must check it before reading its id.
 */
package com.brirelio.basemodule.bean;

import java.io.Serializable;

public class AdBean implements Serializable {

    public AdInfo adDialogCodeLocation;
    public AdInfo adRewardCodeLocation;
    public AdInfo adSplashCodeLocation;


    public AdInfo getAdDialogCodeLocation() {
        return adDialogCodeLocation;
    }

    public AdInfo getAdRewardCodeLocation() {
        return adRewardCodeLocation;
    }

    public AdInfo getAdSplashCodeLocation() {
        return adSplashCodeLocation;
    }

    public void setAdDialogCodeLocation(AdInfo adDialogCodeLocation) {
        this.adDialogCodeLocation = adDialogCodeLocation;
    }

    public void setAdRewardCodeLocation(AdInfo adRewardCodeLocation) {
        this.adRewardCodeLocation = adRewardCodeLocation;
    }

    public void setAdSplashCodeLocation(AdInfo adSplashCodeLocation) {
        this.adSplashCodeLocation = adSplashCodeLocation;
    }

    /**
     * Describes one ad slot. Each of the three slots in the outer class holds its own instance.
     */
    public static class AdInfo implements Serializable {

        public String codeId;
        public String name;

        public String getCodeId() {
            return codeId;
        }

        public String getName() {
            return name;
        }

        public void setCodeId(String codeId) {
            this.codeId = codeId;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
