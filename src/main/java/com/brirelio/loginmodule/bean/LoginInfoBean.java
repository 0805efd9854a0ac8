package com.brirelio.loginmodule.bean;

import com.brirelio.basemodule.bean.users.ImUserSignBean;
import com.brirelio.basemodule.bean.users.MemberInfoBean;

/**
 * The answer of a login: the token, the member and the IM signature.
 */
public class LoginInfoBean {
    private String accessToken;
    private MemberInfoBean memberInfo;
    private ImUserSignBean imUserSign;

    public String getAccessToken() {
        return accessToken;
    }

    public MemberInfoBean getMemberInfo() {
        return memberInfo;
    }

    public ImUserSignBean getImUserSign() {
        return imUserSign;
    }
}
