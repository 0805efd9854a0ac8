package com.brirelio.basemodule.bean.shop;

import java.io.Serializable;

public class BuyLinkBean implements Serializable {
    private String platform;
    private String url;
    /**
     * Web page used when the platform app is not installed.
     */
    private String h5Url;

    public String getPlatform() {
        return platform;
    }

    public String getUrl() {
        return url;
    }

    public String getH5Url() {
        return h5Url;
    }
}
