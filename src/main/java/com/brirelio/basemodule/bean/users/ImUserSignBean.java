package com.brirelio.basemodule.bean.users;

/**
 * The signature the IM login needs.
 */
public class ImUserSignBean {
    private String userSign;

    public String getUserSign() {
        return userSign;
    }
}
