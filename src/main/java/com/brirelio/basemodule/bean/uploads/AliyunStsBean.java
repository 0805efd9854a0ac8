/*
 * Carries the credentials and upload target as read-only values. The key id, secret and security
 * token are used together as one temporary credential set.
 */
package com.brirelio.basemodule.bean.uploads;

/**
 * Temporary OSS credentials and the bucket to upload to.
 */
public class AliyunStsBean {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    /**
     * endPoint and bucket are separate fields, so a consumer has to combine them itself; nothing
     * here checks that either one is set.
     */
    private String endPoint;
    private String bucket;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public String getBucket() {
        return bucket;
    }
}
