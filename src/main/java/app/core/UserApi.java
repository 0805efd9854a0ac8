/*
 * Wraps the user-account endpoints. Each method builds string parameters, picks a path and hands
 * both, with the callback, to the inherited get, getPage, post or postJson, so results arrive
 * through the callback. Every single-field profile edit goes through updateProfile, which posts
 * one form for the current profile id. Instances are created plainly or with a LifecycleOwner that
 * is passed to the base class.
 */
package app.core;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.brirelio.basemodule.bean.shop.yfs.PayOrderBean;
import com.brirelio.basemodule.bean.users.BalanceUsageBean;
import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.brirelio.basemodule.bean.users.MoePlusWithdrawBean;
import com.brirelio.basemodule.bean.users.MsgBean;
import com.brirelio.basemodule.bean.users.MsgCountBean;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.bean.RelationShipBean;
import com.brirelio.basemodule.bean.users.VipShipBean;
import com.brirelio.usermodule.api.ViewMsgJsonBean;

import java.util.Collections;
import java.util.Map;

public class UserApi extends BaseApi {

    public UserApi() {
    }

    public UserApi(LifecycleOwner owner) {
        super(owner);
    }

    public static UserApi create() {
        return new UserApi();
    }

    public static UserApi createWithOwner(LifecycleOwner owner) {
        return new UserApi(owner);
    }

    /**
     * Same as createWithOwner; each call returns a new instance bound to the owner.
     */
    public static UserApi with(LifecycleOwner owner) {
        return new UserApi(owner);
    }

    public void getUnreadMessageCount(ApiCallback<MsgCountBean> cb) {
        get("/v1/cs/messages/unViewedCount", ApiParams.empty(), cb);
    }


    /**
     * 解除绑定微信
     */
    public void unbindWechat(ApiCallback<String> cb) {
        post("/v1/cs/members/unbindWechat", ApiParams.empty(), cb);
    }


    /**
     * Each single-field update here builds a fresh ProfileBean holding only the current profile id
     * and one field, then calls updateProfile.
     */
    public void updateAvatar(String avatarImage, ApiCallback<ProfileBean> cb) {
        ProfileBean bean = new ProfileBean();
        bean.setId(UserInfoManager.getInstance().getProfileId());
        bean.setAvatarUrl(avatarImage);
        updateProfile(bean, cb);
    }

    public void updateBgImage(String avatarImage, ApiCallback<ProfileBean> cb) {
        ProfileBean bean = new ProfileBean();
        bean.setId(UserInfoManager.getInstance().getProfileId());
        bean.setBgImgUrl(avatarImage);
        updateProfile(bean, cb);
    }

    public void updateBirthday(String birthday, ApiCallback<ProfileBean> cb) {
        ProfileBean bean = new ProfileBean();
        bean.setId(UserInfoManager.getInstance().getProfileId());
        bean.setBirthday(birthday);
        updateProfile(bean, cb);
    }

    public void updateGender(int gender, ApiCallback<ProfileBean> cb) {
        ProfileBean bean = new ProfileBean();
        bean.setId(UserInfoManager.getInstance().getProfileId());
        bean.setGender(gender);
        updateProfile(bean, cb);
    }

    /**
     * Builds a form from the bean and posts it to the bean's profile path. Nickname, avatar,
     * birthday and background are left out when null or empty, so only the fields that were set
     * travel, except for gender and signature.
     */
    public void updateProfile(ProfileBean profileBean, ApiCallback<ProfileBean> cb) {
        ApiParams params = ApiParams.create();
        if (!TextUtils.isEmpty(profileBean.getNickname())) {
            params.put("nickname", profileBean.getNickname());
        }
        if (!TextUtils.isEmpty(profileBean.getAvatarUrl())) {
            params.put("avatar", profileBean.getAvatarUrl());
        }
        // Gender is always sent as its decimal text (for example "2" for 2), even when the caller
        // changed only another field.
        params.put("gender", String.valueOf(profileBean.getGender()));
        if (!TextUtils.isEmpty(profileBean.getBirthday())) {
            params.put("birthday", profileBean.getBirthday());
        }
        // Signature is always sent, as "" when null, so updateNickname on a fresh bean also sends
        // an empty signature.
        params.put("signature", profileBean.getSignature() == null ? "" : profileBean.getSignature());
        if (!TextUtils.isEmpty(profileBean.getBgImgUrl())) {
            params.put("bgImg", profileBean.getBgImgUrl());
        }
        // The id goes into the path; a null id is formatted as the text null.
        String url = String.format("/v1/cs/profiles/%s", profileBean.getId());
        post(url, params.build(), cb);
    }

    public void updateNickname(String nickname, ApiCallback<ProfileBean> cb) {
        ProfileBean bean = new ProfileBean();
        bean.setId(UserInfoManager.getInstance().getProfileId());
        bean.setNickname(nickname);
        updateProfile(bean, cb);
    }

    public void updateSignature(String signature, ApiCallback<ProfileBean> cb) {
        ProfileBean bean = new ProfileBean();
        bean.setId(UserInfoManager.getInstance().getProfileId());
        bean.setSignature(signature);
        updateProfile(bean, cb);
    }

    /**
     * 黑名单屏蔽
     */
    public void setBlockStatus(String profileId, int blockItem, int op, ApiCallback<String> cb) {
        ApiParams params = ApiParams.create();
        params.put("profileId", profileId);
        params.put("blockItem", String.valueOf(blockItem));
        params.put("op", String.valueOf(op));
        post("/v1/cs/block", params.build(), cb);
    }

    public void submitComplaint(String id, String note, ApiCallback<String> cb) {
        ApiParams params = ApiParams.ofSize(2)
                .put("profileId", id)
                .put("note", note);
        post("/v1/publics/complaint", params.build(), cb);
    }

    public void getBalanceHistory(int payMethod, String price, ApiCallback<BalanceUsageBean> cb) {
        ApiParams params = ApiParams.ofSize(2)
                .put("payMethod", String.valueOf(payMethod))
                .put("price", price);
        post("/v1/cs/balanceHistories", params.build(), cb);
    }

    public void getQuotas(String id, ApiCallback<BalanceUsageBean> cb) {
        ApiParams params = ApiParams.ofSize(1)
                .put("ruleId", id);
        // Only the rule id is sent, to the v2 quotas path.
        post("/v2/cs/quotas", params.build(), cb);
    }


    /**
     * The map is built first; type is added only for a positive payMethod, so 0 or a negative
     * value leaves the filter out. The quotaId goes into the path.
     */
    public void getBalanceHistoryDetail(int payMethod, String quotaId, ApiCallback<BalanceUsageBean> cb) {
        ApiParams params = ApiParams.create();
        Map<String, String> param = params.build();
        if (payMethod > 0) {
            param.put("type", String.valueOf(payMethod));
        }
        String url = String.format("/v1/cs/balanceHistories/%s", quotaId);
        get(url, param, cb);
    }

    public void withdrawMoePlus(ApiCallback<MoePlusWithdrawBean> cb) {
        get("/v1/cs/profiles/withdraw", ApiParams.empty(), cb);
    }


    /**
     * Posts to the v2 path with quotaId, whereas getBalanceHistory posts to v1 with price.
     */
    public void getBalanceHistoryByQuota(int payMethod, String quotaId, ApiCallback<BalanceUsageBean> cb) {
        ApiParams params = ApiParams.ofSize(2)
                .put("payMethod", String.valueOf(payMethod))
                .put("quotaId", quotaId);
        post("/v2/cs/balanceHistories", params.build(), cb);
    }

    public void bindAlipay(String fullname, String alipayAccount, ApiCallback<String> cb) {
        ApiParams params = ApiParams.ofSize(2)
                .put("fullname", fullname)
                .put("alipayAccount", alipayAccount);
        post("/v1/cs/members/alipayAccount", params.build(), cb);
    }

    public void bindWechat(String code, ApiCallback<String> cb) {
        ApiParams params = ApiParams.ofSize(1)
                .put("code", code);
        // The code is passed through unchanged as the single form field.
        post("/v1/cs/members/bindWechat", params.build(), cb);
    }

    public void follow(String toProfileId, ApiCallback<String> cb) {
        ApiParams params = ApiParams.ofSize(1)
                .put("toProfileId", toProfileId);
        // Only the target id is sent; the current user's id is not in the form.
        post("/v1/cs/followings", params.build(), cb);
    }

    /**
     * getFollowings and getFollowers call the same path and differ only in respType: "1" here and
     * "0" in getFollowers.
     */
    public void getFollowings(String profileId, int page, ApiCallback<RelationShipBean> cb) {
        ApiParams params = ApiParams.ofSize(3)
                .put("page", String.valueOf(page))
                .put("profileId", profileId)
                .put("respType", "1");
        getPage("/v1/publics/followings", params.build(), cb);
    }

    public void getFollowers(String profileId, int page, ApiCallback<RelationShipBean> cb) {
        ApiParams params = ApiParams.ofSize(3)
                .put("page", String.valueOf(page))
                .put("profileId", profileId)
                .put("respType", "0");
        getPage("/v1/publics/followings", params.build(), cb);
    }

    public void getMyProfile(ApiCallback<MemberInfoBean> cb) {
        ApiParams params = ApiParams.create();
        get("/v1/cs/profiles/me", params.build(), cb);
    }

    /**
     * A respType of -1 drops the filter and delegates to getMessagesByPage; any other value is
     * sent alongside the page.
     */
    public void getMessages(int page, int respType, ApiCallback<MsgBean> cb) {
        if (respType == -1) {
            getMessagesByPage(page, cb);
        } else {
            ApiParams params = ApiParams.ofSize(1)
                    .put("page", String.valueOf(page))
                    .put("respType", String.valueOf(respType));
            getPage("/v1/cs/messages", params.build(), cb);
        }
    }

    public void getMessagesByPage(int page, ApiCallback<MsgBean> cb) {
        ApiParams params = ApiParams.ofSize(1)
                .put("page", String.valueOf(page));
        getPage("/v1/cs/messages", params.build(), cb);
    }

    /**
     * Same filter rule as getBalanceHistoryDetail: payMethod 3 adds type=3, payMethod 0 omits it.
     * The page is always sent, through getPage.
     */
    public void getBalanceHistories(int payMethod, int page, ApiCallback<BalanceUsageBean> cb) {
        ApiParams params = ApiParams.create();
        Map<String, String> param = params.build();
        if (payMethod > 0) {
            param.put("type", String.valueOf(payMethod));
        }
        param.put("page", String.valueOf(page));
        getPage("/v1/cs/balanceHistories", param, cb);
    }

    public void getPublicProfile(String profileId, ApiCallback<ProfileBean> cb) {
        // The id is placed in the path, and the form is empty.
        ApiParams params = ApiParams.create();
        get(String.format("/v1/publics/profiles/%s", profileId), params.build(), cb);
    }

    public void getVipShip(ApiCallback<VipShipBean> cb) {
        get("/v1/publics/vipship", ApiParams.empty(), cb);
    }

    /**
     * Posts to the logoff path, which is separate from the logout path below.
     */
    public void logoff(ApiCallback<String> cb) {
        post("/v1/cs/logoff", ApiParams.empty(), cb);
    }

    /** Ends the session on the server (the path the backend stand-in serves). */
    public void logout(ApiCallback<String> cb) {
        post("/v1/cs/logout", ApiParams.empty(), cb);
    }

    public void readAllMessages(int respType, ApiCallback<String> cb) {
        ApiParams params = ApiParams.ofSize(1)
                .put("respType", String.valueOf(respType));
        post("/v1/cs/messages/readAll", params.build(), cb);
    }

    /**
     * Sends a JSON body instead of form fields: the one id is wrapped in a single-element list
     * inside ViewMsgJsonBean and serialised with the shared Gson.
     */
    public void viewMessage(String messageId, ApiCallback<String> cb) {
        ViewMsgJsonBean vmjbean = new ViewMsgJsonBean();
        vmjbean.setMessageIds(Collections.singletonList(messageId));
        postJson("/v1/cs/messages/view", GsonProvider.getGson().toJson(vmjbean), cb);
    }

    /**
     * The profileId argument is sent as the search keywords, with type fixed to "profile".
     */
    public void searchProfiles(String profileId, int page, ApiCallback<ProfileBean> cb) {
        ApiParams params = ApiParams.ofSize(3)
                .put("type", "profile")
                .put("keywords", profileId)
                .put("page", String.valueOf(page));
        getPage("/v2/publics/search", params.build(), cb);
    }

    /**
     * 取消会员服务
     */
    public void cancelVip(ApiCallback<String> cb) {
        post("/v1/cs/vipship/cancel", ApiParams.empty(), cb);
    }

    /**
     * 成为vip
     */
    public void becomeVip(ApiCallback<PayOrderBean> cb) {
        // The callback receives a PayOrderBean, unlike cancelVip, which returns a plain string.
        post("/v1/cs/vipship/become", ApiParams.empty(), cb);
    }
}
