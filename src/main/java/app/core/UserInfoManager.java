/*
 * Lazily created singleton that reads and writes the signed-in user's data through UserStore.
 * Getters load the stored MemberInfoBean again on every call and fall back to null, 0, 0.0, "" or
 * false when the bean or the section they need is missing. updateProfile does a read-modify-write
 * of the whole bean. logout clears per-user cache, WebView storage and cookies, then the stored
 * data, and finally posts logout and limited-check events.
 */
package app.core;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;

import com.brirelio.basemodule.bean.users.ImUserSignBean;
import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.brirelio.basemodule.bean.users.ProfileBean;

import java.util.Map;

public class UserInfoManager {
    public static UserInfoManager instance;

    /**
     * synchronized makes concurrent first calls through this method share one instance.
     */
    public static synchronized UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    /**
     * The stored value is what getUserSign, hasUserSign and isLoggedIn read back.
     */
    public void saveToken(String imUserSign) {
        UserStore.saveToken(imUserSign);
    }

    public void clearUserData() {
        UserStore.clear();
    }

    public MemberInfoBean getMemberInfo() {
        return UserStore.getMemberInfo();
    }

    public void saveMemberInfo(MemberInfoBean memberInfoBean) {
        UserStore.saveMemberInfo(memberInfoBean);
    }

    public void updateProfile(ProfileBean profileBean) {
        MemberInfoBean memberInfoBean = getMemberInfo();
        // Requires the member section, not the profile; without it the new profile is dropped and
        // nothing is saved.
        if (memberInfoBean == null || memberInfoBean.getMember() == null) {
            return;
        }
        memberInfoBean.setProfile(profileBean);
        saveMemberInfo(memberInfoBean);
    }

    public void saveImUserSign(ImUserSignBean imUserSignBean) {
        UserStore.saveImUserSign(imUserSignBean);
    }

    public String getCellphone2() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        if (memberInfoBean == null || memberInfoBean.getMember() == null) {
            return null;
        }
        return memberInfoBean.getMember().getCellphone();
    }

    public String getMemberId() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        if (memberInfoBean == null || memberInfoBean.getMember() == null) {
            return null;
        }
        return memberInfoBean.getMember().getId();
    }

    public String getProfileId() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        // Profile-based getters check only the profile section; member-based ones check only the
        // member section.
        if (memberInfoBean == null || memberInfoBean.getProfile() == null) {
            return null;
        }
        return memberInfoBean.getProfile().getId();
    }

    public String getNickname2() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        if (memberInfoBean == null || memberInfoBean.getProfile() == null) {
            return null;
        }
        return memberInfoBean.getProfile().getNickname();
    }

    public String getAvatarUrl2() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        if (memberInfoBean == null || memberInfoBean.getProfile() == null) {
            return null;
        }
        return memberInfoBean.getProfile().getAvatarUrl();
    }

    public int getMemberType2() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        if (memberInfoBean == null || memberInfoBean.getProfile() == null) {
            // 0 is also returned when nothing is stored, so callers cannot tell a missing profile
            // from a stored 0.
            return 0;
        }
        return memberInfoBean.getProfile().getMemberType();
    }

    public int getGender2() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        if (memberInfoBean == null || memberInfoBean.getProfile() == null) {
            return 0;
        }
        return memberInfoBean.getProfile().getGender();
    }

    public String getSignature2() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        if (memberInfoBean == null || memberInfoBean.getProfile() == null) {
            return null;
        }
        return memberInfoBean.getProfile().getSignature();
    }

    public boolean isSelfId(String profileId) {
        // TextUtils.equals treats two nulls as equal, so isSelfId(null) is true when no profile id
        // is stored.
        return TextUtils.equals(profileId, getProfileId());
    }

    public boolean isSelf(ProfileBean profileBean) {
        // A null bean is never self, but a bean whose id is null matches when no profile id is
        // stored.
        if (profileBean == null) {
            return false;
        }
        return TextUtils.equals(profileBean.getId(), getProfileId());
    }

    public String getUserSign() {
        return UserStore.getToken();
    }

    public String getImUserSign() {
        ImUserSignBean imUserSignBean = UserStore.getImUserSign();
        if (imUserSignBean != null) {
            return imUserSignBean.getUserSign();
        }
        return null;
    }

    public boolean hasUserSign() {
        // A null or empty token counts as no token.
        return !TextUtils.isEmpty(UserStore.getToken());
    }

    public boolean isLoggedIn() {
        return hasUserSign();
    }

    public boolean isLimited() {
        return isLimitedUser();
    }

    public String getAvatarUrl() {
        return getAvatarUrl2();
    }

    public String getNickname() {
        return getNickname2();
    }

    /**
     * Treated as limited unless a token exists and the member's limited flag is not 1. Example:
     * token present and limited 0 gives false; no token gives true whatever is stored.
     */
    public boolean isLimitedUser() {
        if (!hasUserSign()) {
            return true;
        }
        MemberInfoBean memberInfoBean = getMemberInfo();
        if (memberInfoBean == null || memberInfoBean.getMember() == null) {
            return true;
        }
        return memberInfoBean.getMember().getLimited() == 1;
    }

    public boolean hasAlipayAccount() {
        Map<String, String> alipayAccount = getAlipayAccount();
        // Only the presence of the "account" key is checked; a null or empty value still counts.
        return alipayAccount != null && alipayAccount.containsKey("account");
    }

    public boolean hasWechatAccount() {
        Map<String, String> wechatAccount = getWechatAccount();
        return wechatAccount != null && wechatAccount.containsKey("account");
    }

    public Map<String, String> getAlipayAccount() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        if (memberInfoBean == null || memberInfoBean.getWithdrawingAccounts() == null) {
            return null;
        }
        return memberInfoBean.getWithdrawingAccounts().getAlipay();
    }

    public Map<String, String> getWechatAccount() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        if (memberInfoBean == null || memberInfoBean.getWithdrawingAccounts() == null) {
            return null;
        }
        return memberInfoBean.getWithdrawingAccounts().getWechat();
    }

    public String getWechatFullName() {
        Map<String, String> wechatAccount = getWechatAccount();
        // "" when the map or key is missing; a key stored with a null value returns null.
        return (wechatAccount == null || !wechatAccount.containsKey("fullname")) ? "" : wechatAccount.get("fullname");
    }

    public double getWithdrawableBalance() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        // The balance is returned only when a withdrawingAccounts section exists; otherwise 0.0,
        // although the balance itself is read from the bean.
        if (memberInfoBean == null || memberInfoBean.getWithdrawingAccounts() == null) {
            return 0.0d;
        }
        return memberInfoBean.getWithdrawableBalance();
    }

    public boolean isVip() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        // Only the exact value 1 counts as true; any other flag value gives false.
        return memberInfoBean != null && memberInfoBean.getMember() != null && memberInfoBean.getMember().getIsVip() == 1;
    }

    public boolean isVipAgreed() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        return memberInfoBean != null && memberInfoBean.getMember() != null && memberInfoBean.getMember().getVipAgreement() == 1;
    }

    public double getVipMonthlyPrice2() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        if (memberInfoBean == null || memberInfoBean.getMember() == null || memberInfoBean.getMember().getProfileCenter() == null) {
            return 0.0d;
        }
        return memberInfoBean.getMember().getProfileCenter().getVipMonthlyPrice();
    }

    public String getVipEndAt2() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        // "" only when the member section is missing; a stored null end date is returned as null.
        return (memberInfoBean == null || memberInfoBean.getMember() == null) ? "" : memberInfoBean.getMember().getVipEndAt();
    }

    public void logout() {
        // The member id must be read before clearUserData runs, since clearing removes it; the
        // cache clean is skipped for an empty id.
        String memberId = getInstance().getMemberId();
        if (!TextUtils.isEmpty(memberId)) {
            CacheCleaner.clearUserCache(AppContextHolder.getContext(), memberId, null);
        }
        WebStorage.getInstance().deleteAllData();
        CookieSyncManager.createInstance(AppContextHolder.getContext());
        // Session and persistent cookies are both removed, and flush then writes the removal to
        // storage.
        CookieManager cookieManagerInstance = CookieManager.getInstance();
        cookieManagerInstance.removeSessionCookies(null);
        cookieManagerInstance.removeAllCookie();
        cookieManagerInstance.flush();
        // Stored user data is cleared before the events are posted, so listeners that read it find
        // the user signed out.
        clearUserData();
        MessageEvent.get("login_event_logout").post();
        MessageEvent.get("app_event_check_limited").post();
    }

    public boolean isPunished() {
        MemberInfoBean memberInfoBean = getMemberInfo();
        // True only when a punishment exists and its isLimited is true; every missing piece gives
        // false.
        return (memberInfoBean == null || memberInfoBean.getProfile() == null || memberInfoBean.getProfile().getPunishment() == null || !memberInfoBean.getProfile().getPunishment().isLimited()) ? false : true;
    }
}
