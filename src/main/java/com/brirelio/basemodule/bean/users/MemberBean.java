/*
 * Holds the account side of a member: id, phone number, VIP flag with its end time and renewal
 * flag, a limited flag, a type and the nested ProfileCenter. It is stored and read back through
 * LoginConfig as part of MemberInfoBean.
 */
package com.brirelio.basemodule.bean.users;

import java.io.Serializable;

public class MemberBean implements Serializable {
    private String id;
    private String cellphone;
    private int isVip;
    /**
     * 1 when automatic renewal is on.
     */
    private int vipAgreement;
    private String vipEndAt;
    private int limited;
    private int type;
    private ProfileCenter profileCenter;

    public String getId() {
        return id;
    }

    public String getCellphone() {
        return cellphone;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getVipAgreement() {
        return vipAgreement;
    }

    public String getVipEndAt() {
        return vipEndAt;
    }

    public int getLimited() {
        return limited;
    }

    public int getType() {
        return type;
    }

    public ProfileCenter getProfileCenter() {
        return profileCenter;
    }
}
