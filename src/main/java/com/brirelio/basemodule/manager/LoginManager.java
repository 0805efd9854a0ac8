/*
 * Answers questions about the signed-in user and ends a session, reading and writing everything
 * through static LoginConfig calls. Login state is just whether the stored token is non-empty.
 * Every profile, member and payout-account getter re-reads the member info on each call and falls
 * back to null, 0, false or an empty string when any link in the chain is missing. logout()
 * removes the push alias, web storage and cookies, then clears LoginConfig and posts two events.
 * The singleton holds no fields of its own, so all shared state lives behind LoginConfig.
 */
package com.brirelio.basemodule.manager;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;

import com.brirelio.baselib.utils.Utils;
import com.brirelio.basemodule.bean.users.ImUserSignBean;
import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.event.MsgEvent;
import com.brirelio.umeng.PushHelper;

import java.util.Map;

@SuppressWarnings("unused")
public class LoginManager {

    /**
     * Created lazily by getInstance(); it holds no state and only gives callers one shared entry
     * point.
     */
    private static LoginManager sInstance;

    private LoginManager() {
    }

    /**
     * Synchronized so two threads calling first at the same moment cannot each create an instance;
     * later calls still take the lock but just return the cached one.
     */
    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing token and a blank token both mean
     * logged out.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(LoginConfig.getToken());
    }

    public void clear() {
        LoginConfig.clear();
    }

    public void logout() {
        // Read before clear() runs, so the push alias is removed using the member info stored up
        // to this point; an empty or null member id skips the alias step.
        String memberId = LoginManager.getInstance().getMemberId();
        if (!TextUtils.isEmpty(memberId)) {
            PushHelper.deleteAlias(Utils.getApp(), memberId, null);
        }
        WebStorage.getInstance().deleteAllData();
        CookieSyncManager.createInstance(Utils.getApp());
        CookieManager cookieManager = CookieManager.getInstance();
        // Session cookies are removed first, then all cookies, and flush() writes the emptied
        // cookie store out before the stored login state is cleared.
        cookieManager.removeSessionCookies(null);
        cookieManager.removeAllCookie();
        cookieManager.flush();
        clear();
        // Both events are posted only after clear(), so a handler that queries this manager sees
        // the state left by LoginConfig.clear().
        MsgEvent.create("login_event_logout").post();
        MsgEvent.create("app_event_check_limited").post();
    }

    public String getToken() {
        return LoginConfig.getToken();
    }

    public void setToken(String token) {
        LoginConfig.setToken(token);
    }

    /**
     * Most member getters below follow this pattern: fetch member info afresh, step through
     * getProfile() or getMember(), and return a default when either link is null.
     */
    public String getProfileId() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        if (memberInfoBean != null && memberInfoBean.getProfile() != null) {
            return memberInfoBean.getProfile().getId();
        } else {
            return null;
        }
    }

    public String getMemberId() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        if (memberInfoBean != null && memberInfoBean.getMember() != null) {
            return memberInfoBean.getMember().getId();
        } else {
            return null;
        }
    }

    /**
     * A missing profile returns 0, so callers cannot tell it apart from a stored member type of 0.
     */
    public int getMemberType() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        if (memberInfoBean != null && memberInfoBean.getProfile() != null) {
            return memberInfoBean.getProfile().getMemberType();
        } else {
            return 0;
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null profileId returns true whenever no
     * profile id is stored, for example before login.
     */
    public boolean isSelf(String profileId) {
        return TextUtils.equals(profileId, getProfileId());
    }

    /**
     * Unlike the String overload, a null bean returns false up front; a bean whose id is null
     * still matches when no profile id is stored.
     */
    public boolean isSelf(ProfileBean profileBean) {
        if (profileBean == null) {
            return false;
        }
        return TextUtils.equals(profileBean.getId(), getProfileId());
    }

    public String getAvatar() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        if (memberInfoBean != null && memberInfoBean.getProfile() != null) {
            return memberInfoBean.getProfile().getAvatarUrl();
        } else {
            return null;
        }
    }

    public String getBackground() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        if (memberInfoBean != null && memberInfoBean.getProfile() != null) {
            return memberInfoBean.getProfile().getBgImgUrl();
        } else {
            return null;
        }
    }

    public String getBirthday() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        if (memberInfoBean != null && memberInfoBean.getProfile() != null) {
            return memberInfoBean.getProfile().getBirthday();
        } else {
            return null;
        }
    }

    /**
     * Member info, profile and punishment must all be present; if any is missing the profile
     * counts as not limited.
     */
    public boolean isProfileLimited() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        if (memberInfoBean != null && memberInfoBean.getProfile() != null &&
                memberInfoBean.getProfile().getPunishment() != null) {
            return memberInfoBean.getProfile().getPunishment().isLimited();
        } else {
            return false;
        }
    }

    /**
     * Opposite default to isProfileLimited: being logged out or lacking member data counts as
     * limited. Otherwise only a limited value of exactly 1 returns true, so 0 or 2 both give
     * false.
     */
    public boolean isLimited() {
        if (!isLogin()) {
            return true;
        }
        MemberInfoBean memberInfoBean = getMemberInfo();
        if (memberInfoBean == null || memberInfoBean.getMember() == null) {
            return true;
        }
        return memberInfoBean.getMember().getLimited() == 1;
    }

    public String getNickName() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        if (memberInfoBean != null && memberInfoBean.getProfile() != null) {
            return memberInfoBean.getProfile().getNickname();
        } else {
            return null;
        }
    }

    public String getSignature() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        if (memberInfoBean != null && memberInfoBean.getProfile() != null) {
            return memberInfoBean.getProfile().getSignature();
        } else {
            return null;
        }
    }

    public int getGender() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        if (memberInfoBean != null && memberInfoBean.getProfile() != null) {
            return memberInfoBean.getProfile().getGender();
        } else {
            return 0;
        }
    }

    /**
     * The phone number comes from the member, not the profile, so this needs getMember() to be
     * non-null.
     */
    public String getPhoneNumber() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        if (memberInfoBean != null && memberInfoBean.getMember() != null) {
            return memberInfoBean.getMember().getCellphone();
        } else {
            return null;
        }
    }

    public Map<String, String> getWechatInfo() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        if (memberInfoBean != null && memberInfoBean.getWithdrawingAccounts() != null) {
            return memberInfoBean.getWithdrawingAccounts().getWechat();
        } else {
            return null;
        }
    }

    /**
     * Returns "" rather than null when the map or its "fullname" key is absent; a key that maps to
     * null still returns null.
     */
    public String getWechatName() {
        Map<String, String> weChatInfo = getWechatInfo();
        if (weChatInfo != null && weChatInfo.containsKey("fullname")) {
            return weChatInfo.get("fullname");
        } else {
            return "";
        }
    }

    /**
     * Counts as bound if the "account" key exists at all, even when its value is null or empty.
     */
    public boolean isBindWechat() {
        Map<String, String> weChatInfo = getWechatInfo();
        return weChatInfo != null && weChatInfo.containsKey("account");
    }

    public Map<String, String> getAliInfo() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        if (memberInfoBean != null && memberInfoBean.getWithdrawingAccounts() != null) {
            return memberInfoBean.getWithdrawingAccounts().getAlipay();
        } else {
            return null;
        }
    }

    /**
     * Same key rule as isBindWechat, applied to the map from getAlipay().
     */
    public boolean isBindAli() {
        Map<String, String> aliInfo = getAliInfo();
        return aliInfo != null && aliInfo.containsKey("account");
    }

    /**
     * Only an isVip value of exactly 1 counts; missing member data reads as not VIP.
     */
    public boolean isVip() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        return memberInfoBean != null && memberInfoBean.getMember() != null &&
                memberInfoBean.getMember().getIsVip() == 1;
    }

    public boolean isVipAgreement() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        return memberInfoBean != null && memberInfoBean.getMember() != null &&
                memberInfoBean.getMember().getVipAgreement() == 1;
    }

    /**
     * Falls back to "" instead of null when member data is missing, though getVipEndAt() itself
     * may still return null.
     */
    public String getVipEndTime() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        if (memberInfoBean != null && memberInfoBean.getMember() != null) {
            return memberInfoBean.getMember().getVipEndAt();
        } else {
            return "";
        }
    }

    /**
     * Needs both the member and its profile center; otherwise 0 is returned, the same as a stored
     * price of 0.
     */
    public double getVipPrice() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        if (memberInfoBean != null && memberInfoBean.getMember() != null &&
                memberInfoBean.getMember().getProfileCenter() != null) {
            return memberInfoBean.getMember().getProfileCenter().getVipMonthlyPrice();
        }
        return 0;
    }

    /**
     * The guard checks getWithdrawingAccounts(), not the balance itself, so member info without
     * that object yields 0 even if a balance is stored.
     */
    public double getBalance() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        if (memberInfoBean != null && memberInfoBean.getWithdrawingAccounts() != null) {
            return memberInfoBean.getBalance();
        } else {
            return 0;
        }
    }


    /**
     * Writes back the whole member info with the new profile attached; when no member info or no
     * member is stored, the profile is dropped and nothing is saved.
     */
    public void setProfile(ProfileBean profileBean) {
        MemberInfoBean memberInfoBean = getMemberInfo();
        if (memberInfoBean != null && memberInfoBean.getMember() != null) {
            memberInfoBean.setProfile(profileBean);
            setMemberInfo(memberInfoBean);
        }
    }

    /**
     * Unlike the field getters, this needs only member info, not a member or profile.
     */
    public ProfileBean getProfile() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        if (memberInfoBean != null) {
            return memberInfoBean.getProfile();
        }
        return null;
    }

    /**
     * IM sign data is stored separately from member info, so it is set through setImUserSign and
     * not setMemberInfo.
     */
    public String getImUserSign() {
        ImUserSignBean imSignInfo = LoginConfig.getImSignInfo();
        if (imSignInfo != null) {
            return imSignInfo.getUserSign();
        }
        return null;
    }

    public void setImUserSign(ImUserSignBean imUserSignBean) {
        LoginConfig.setImSignInfo(imUserSignBean);
    }

    public void setMemberInfo(MemberInfoBean bean) {
        LoginConfig.setMemberInfo(bean);
    }

    public MemberInfoBean getMemberInfo() {
        return LoginConfig.getMemberInfo();
    }

}
