/*
 * Wraps the backend's user, wallet, VIP, follow and message endpoints as thin request methods.
 * Each method turns typed arguments into a string-to-string parameter map, or a JSON body, and
 * hands it with the caller's SimpleCallback to the GET, list GET, form POST or JSON POST helpers
 * inherited from BaseNetRequest. Instances come from the two static create factories, one of which
 * passes a LifecycleOwner up to the base class. Endpoint paths live in the nested Path interface,
 * and those containing %s are filled with an id through String.format. Profile edits all go
 * through updateUserInfo, which decides which fields are sent.
 */
package com.brirelio.usermodule.api;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.brirelio.basemodule.api.BaseNetRequest;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.shop.yfs.PayOrderBean;
import com.brirelio.basemodule.bean.users.BalanceUsageBean;
import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.brirelio.basemodule.bean.users.MoePlusWithdrawBean;
import com.brirelio.basemodule.bean.users.MsgBean;
import com.brirelio.basemodule.bean.users.MsgCountBean;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.bean.RelationShipBean;
import com.brirelio.basemodule.bean.users.VipShipBean;
import com.brirelio.basemodule.manager.LoginManager;
import com.hjq.gson.factory.GsonFactory;

import java.util.Collections;
import java.util.Map;

/**
 * Declares no fields of its own; every public method returns void, so results reach the caller
 * only through the callback.
 */
public class UserApi extends BaseNetRequest {

    /**
     * The constructors are private, so this factory and its LifecycleOwner overload are the only
     * ways to get a UserApi.
     */
    public static UserApi create() {
        return new UserApi();
    }

    public static UserApi create(LifecycleOwner owner) {
        return new UserApi(owner);
    }

    private UserApi() {

    }

    private UserApi(LifecycleOwner owner) {
        // The owner goes straight to BaseNetRequest's constructor; this class keeps no reference
        // to it.
        super(owner);
    }

    /**
     * 获取会员信息
     *
     * @param callback
     */
    public void getVipShip(SimpleCallback<VipShipBean> callback) {
        doGet(Path.USER_VIP_INFO, ParamsBuilder.createNoParams(), callback);
    }

    /**
     * 尝试开通VIP
     *
     * @param callback
     */
    public void tryOpenVip(SimpleCallback<PayOrderBean> callback) {
        post(Path.USER_VIP_SHIP_OPEN, ParamsBuilder.createNoParams(), callback);
    }

    /**
     * 用户拉黑或者取消拉黑
     *
     * @param profileId 拉黑或解除的用户ID
     * @param item      操作项
     * @param op        操作类型
     * @param callback
     */
    public void userOperate(String profileId, int item, int op, SimpleCallback<String> callback) {
        // Both ints are stringified with String.valueOf because the parameter map holds only
        // strings, and item is sent under the key blockItem rather than item.
        post(Path.USER_OPERATE, ParamsBuilder.create()
                .put("profileId", profileId)
                .put("blockItem", String.valueOf(item))
                .put("op", String.valueOf(op))
                .build(), callback);
    }

    /**
     * 尝试取消续费
     *
     * @param callback
     */
    public void tryCancelVip(SimpleCallback<String> callback) {
        post(Path.USER_VIP_SHIP_CANCEL, ParamsBuilder.createNoParams(), callback);
    }

    /**
     * M钱包获取到的提现列表
     *
     * @param callback
     */
    public void withDrawList(SimpleCallback<MoePlusWithdrawBean> callback) {
        doGet(Path.USER_M_WITHDRAWAL_LIST, ParamsBuilder.createNoParams(), callback);
    }

    /**
     * M钱包提现
     *
     * @param payMethod 提现方式
     * @param price     提现金额
     * @param callback
     */
    public void withDraw(int payMethod, String price, SimpleCallback<BalanceUsageBean> callback) {
        // price is forwarded exactly as the caller's string, with no parsing or rounding, so the
        // caller decides its decimal form.
        post(Path.USER_WITHDRAWAL, ParamsBuilder
                        .create(2)
                        .put("payMethod", String.valueOf(payMethod))
                        .put("price", price)
                        .build(),
                callback);
    }

    /**
     * M钱包提现单详情
     *
     * @param callback
     */
    public void withDrawDetail(int action, String orderId, SimpleCallback<BalanceUsageBean> callback) {
        // The map is built first and then mutated with put, so build() must return a modifiable
        // map. orderId is not a query parameter but is formatted into the path: orderId 42 gives
        // /v1/cs/balanceHistories/42. An action of 0 adds no type parameter.
        Map<String, String> request = ParamsBuilder.create().build();
        // 仅在类型大于 0 时按类型筛选
        if (action > 0) {
            request.put("type", String.valueOf(action));
        }
        doGet(String.format(Path.USER_WITHDRAWAL_DETAIL, orderId), request, callback);
    }

    /**
     * M钱包提现(配置提现方式)
     *
     * @param payMethod 提现方式
     * @param quotaId   提现额度ID
     * @param callback
     */
    public void withDrawV2(int payMethod, String quotaId, SimpleCallback<BalanceUsageBean> callback) {
        // Same shape as withDraw, but it posts to the v2 balanceHistories path and sends quotaId
        // in place of a free price.
        post(Path.USER_WITHDRAWAL_MP, ParamsBuilder
                        .create(2)
                        .put("payMethod", String.valueOf(payMethod))
                        .put("quotaId", quotaId)
                        .build(),
                callback);
    }

    /**
     * 根据类型提现
     */
    public void withDrawByRule(String ruleName, SimpleCallback<BalanceUsageBean> callback) {
        // The ruleName argument is sent under the key ruleId, to the quotas path.
        post(Path.USER_WITHDRAWAL_GET_MP, ParamsBuilder
                        .create(1)
                        .put("ruleId", ruleName)
                        .build(),
                callback);
    }

    /**
     * M钱包使用明细
     *
     * @param callback
     */
    public void getUsageList(int type, int page, SimpleCallback<BalanceUsageBean> callback) {
        // Reuses the USER_WITHDRAWAL path that withDraw posts to, but as a paged list GET. For
        // example, type 0 and page 1 send only page=1, while type 2 and page 1 send type=2 and
        // page=1. page itself is not range-checked.
        Map<String, String> request = ParamsBuilder.create().build();
        // 仅在类型大于 0 时按类型筛选
        if (type > 0) {
            request.put("type", String.valueOf(type));
        }
        request.put("page", String.valueOf(page));
        doGetList(Path.USER_WITHDRAWAL, request, callback);
    }

    /**
     * 绑定微信
     *
     * @param code
     * @param callback
     */
    public void bindWechat(String code, SimpleCallback<String> callback) {
        post(Path.USER_BIND_WECHAT, ParamsBuilder
                .create(1)
                .put("code", code)
                .build(), callback);
    }

    public void bindAlipay(String userName, String account, SimpleCallback<String> callback) {
        // userName goes under the key fullname and account under alipayAccount.
        post(Path.USER_BIND_ALI, ParamsBuilder.create(2)
                .put("fullname", userName)
                .put("alipayAccount", account)
                .build(), callback);
    }

    /**
     * 取消绑定微信
     *
     * @param callback
     */
    public void unbindWechat(SimpleCallback<String> callback) {
        post(Path.USER_UNBIND_WECHAT, ParamsBuilder.createNoParams(), callback);
    }

    /**
     * 获取关注列表
     *
     * @param profileId 用户ID
     * @param page      页码
     * @param callback  回调
     */
    public void getFollowList(String profileId, int page, SimpleCallback<RelationShipBean> callback) {
        // Follow and fan lists share one endpoint and differ only in respType, which is 0 here and
        // 1 in getFansList.
        doGetList(Path.USER_GET_FOLLOWS, ParamsBuilder.create(3)
                .put("page", String.valueOf(page))
                .put("profileId", profileId)
                .put("respType", "0")
                .build(), callback);
    }

    /**
     * 获取粉丝列表
     *
     * @param profileId 用户ID
     * @param page      页码
     * @param callback  回调
     */
    public void getFansList(String profileId, int page, SimpleCallback<RelationShipBean> callback) {
        doGetList(Path.USER_GET_FOLLOWS, ParamsBuilder.create(3)
                .put("page", String.valueOf(page))
                .put("profileId", profileId)
                .put("respType", "1")
                .build(), callback);
    }

    /**
     * 获取用户信息
     *
     * @param profileId 用户ID
     * @param callback  回调
     */
    public void getUserInfo(String profileId, SimpleCallback<ProfileBean> callback) {
        // profileId is spliced into the path, so abc gives /v1/publics/profiles/abc, and a null id
        // becomes the literal text null.
        doGet(String.format(Path.USER_GET_USER_INFO, profileId),
                ParamsBuilder.create().build(),
                callback);
    }

    public void getMeInfo(SimpleCallback<MemberInfoBean> callback){
        // Unlike getUserInfo, no id is sent and the path is fixed.
        doGet(Path.USER_GET_ME,
                ParamsBuilder.create().build(),
                callback);
    }

    /**
     * 修改用户名
     *
     * @param nickName 新的昵称
     * @param callback
     */
    public void updateUserNickName(String nickName, SimpleCallback<ProfileBean> callback) {
        // Each single-field update builds a fresh ProfileBean, sets its id to the current login's
        // profile id, sets one field and passes it to updateUserInfo. The id picks the path, and
        // only that field plus the unconditionally sent gender and signature reach the request.
        ProfileBean bean = new ProfileBean();
        bean.setId(LoginManager.getInstance().getProfileId());
        bean.setNickname(nickName);
        updateUserInfo(bean, callback);
    }

    /**
     * 修改用户头像
     *
     * @param url
     * @param callback
     */
    public void updateUserAvatar(String url, SimpleCallback<ProfileBean> callback) {
        ProfileBean bean = new ProfileBean();
        bean.setId(LoginManager.getInstance().getProfileId());
        bean.setAvatarUrl(url);
        updateUserInfo(bean, callback);
    }

    /**
     * 修改性别
     *
     * @param genderType 性别
     * @param callback
     */
    public void updateUserGender(int genderType, SimpleCallback<ProfileBean> callback) {
        // gender is the one field updateUserInfo sends whatever its value, so any int, zero
        // included, is posted.
        ProfileBean bean = new ProfileBean();
        bean.setId(LoginManager.getInstance().getProfileId());
        bean.setGender(genderType);
        updateUserInfo(bean, callback);
    }

    /**
     * 修改生日
     *
     * @param time
     * @param callback
     */
    public void updateUserBirthday(String time, SimpleCallback<ProfileBean> callback) {
        ProfileBean bean = new ProfileBean();
        bean.setId(LoginManager.getInstance().getProfileId());
        bean.setBirthday(time);
        updateUserInfo(bean, callback);
    }

    /**
     * 修改个人简介
     *
     * @param signature
     * @param callback
     */
    public void updateUserSignature(String signature, SimpleCallback<ProfileBean> callback) {
        ProfileBean bean = new ProfileBean();
        bean.setId(LoginManager.getInstance().getProfileId());
        // A null signature from the caller is still posted, as empty text.
        bean.setSignature(signature);
        updateUserInfo(bean, callback);
    }

    /**
     * 修改背景封面
     *
     * @param url
     * @param callback
     */
    public void updateUserBackground(String url, SimpleCallback<ProfileBean> callback) {
        ProfileBean bean = new ProfileBean();
        bean.setId(LoginManager.getInstance().getProfileId());
        bean.setBgImgUrl(url);
        updateUserInfo(bean, callback);
    }

    /**
     * nickname, avatar, birthday and bgImg are added only when non-empty, so an empty value cannot
     * clear them through this method. Bean names map to different keys: avatarUrl becomes avatar
     * and bgImgUrl becomes bgImg. For example, a bean with id p1 and nickname Bob posts
     * nickname=Bob, gender and signature= to /v1/cs/profiles/p1.
     */
    public void updateUserInfo(ProfileBean bean, SimpleCallback<ProfileBean> callback) {
        ParamsBuilder builder=ParamsBuilder.create();
        if (!TextUtils.isEmpty(bean.getNickname())){
            builder.put("nickname", bean.getNickname());
        }
        if (!TextUtils.isEmpty(bean.getAvatarUrl())){
            builder.put("avatar", bean.getAvatarUrl());
        }
        builder.put("gender", String.valueOf(bean.getGender()));
        if (!TextUtils.isEmpty(bean.getBirthday())){
            builder.put("birthday", bean.getBirthday());
        }
        // Signature is always included, with null turned into empty text, so it is the only string
        // field an edit can blank.
        builder.put("signature", bean.getSignature() == null ? "" : bean.getSignature());
        if (!TextUtils.isEmpty(bean.getBgImgUrl())){
            builder.put("bgImg", bean.getBgImgUrl());
        }
        // The bean's id fills the path, so a bean with no id posts to a path ending in null.
        post(String.format(Path.USER_EDIT_USER_INFO,bean.getId()),
                builder.build(),
                callback);
    }

    /**
     * 关注用户
     *
     * @param profileId 被关注者
     * @param callback
     */
    public void follow(String profileId, SimpleCallback<String> callback) {
        // The target user is sent as toProfileId; no other parameter is sent.
        post(Path.USER_FOLLOW, ParamsBuilder.create(1)
                .put("toProfileId", profileId)
                .build(), callback);
    }

    /**
     * 获取指定类型的消息列表
     *
     * @param page
     * @param type 消息类型，-1 表示全部
     * @param callback
     */
    public void getMessages(int page, int type, SimpleCallback<MsgBean> callback) {
        // -1 routes to the overload without respType so that every type is returned, and any other
        // value, zero included, is sent as respType. For example, page 2 with type -1 sends
        // page=2, while page 2 with type 3 sends page=2 and respType=3.
        if (type == -1) {
            getMessages(page, callback);
        } else {
            doGetList(Path.USER_GET_MESSAGES, ParamsBuilder.create(1)
                    .put("page", String.valueOf(page))
                    .put("respType", String.valueOf(type))
                    .build(), callback);
        }
    }

    /**
     * 获取全部的消息列表
     *
     * @param page
     * @param callback
     */
    public void getMessages(int page, SimpleCallback<MsgBean> callback) {
        doGetList(Path.USER_GET_MESSAGES, ParamsBuilder.create(1)
                .put("page", String.valueOf(page))
                .build(), callback);
    }


    /**
     * 获取未读消息数量
     *
     * @param callback
     */
    public void unViewMessage(SimpleCallback<MsgCountBean> callback) {
        // Sends no parameters; the count arrives in a MsgCountBean through the callback.
        doGet(Path.USER_MESSAGE_VIEWS, ParamsBuilder.createNoParams(), callback);
    }

    /**
     * 消息已读
     *
     * @param id
     * @param callback
     */
    public void messageRead(String id, SimpleCallback<String> callback) {
        // The single id is wrapped in a one-element immutable list. The bean is serialized by the
        // shared Gson instance and posted as a JSON body rather than form parameters, so the wire
        // shape follows ViewMsgJsonBean's fields.
        ViewMsgJsonBean bean = new ViewMsgJsonBean();
        bean.setMessageIds(Collections.singletonList(id));
        postJson(Path.USER_MESSAGE_VIEW, GsonFactory.getSingletonGson().toJson(bean), callback);
    }

    /**
     * 标记所有消息已读
     *
     * @param type
     * @param callback
     */
    public void messageAllRead(int type, SimpleCallback<String> callback) {
        // Unlike getMessages there is no -1 branch here, so type is sent as respType whatever its
        // value.
        post(Path.USER_MESSAGE_ALL_VIEW, ParamsBuilder
                .create(1)
                .put("respType", String.valueOf(type))
                .build(), callback);
    }


    /**
     * 搜索 人
     *
     * @param input
     * @param page
     * @param callback
     */
    public void search(String input, int page, SimpleCallback<ProfileBean> callback) {
        // type is fixed to profile so that only users are searched, and keywords are passed
        // unchanged, empty input included.
        doGetList(Path.USER_SEARCH_V2, ParamsBuilder.create(3)
                .put("type", "profile")
                .put("keywords", input)
                .put("page", String.valueOf(page))
                .build(), callback);
    }

    /**
     * 注销用户
     *
     * @param callback
     */
    public void logoff(SimpleCallback<String> callback) {
        post(Path.USER_LOGOFF, ParamsBuilder.createNoParams(), callback);
    }

    /**
     * 投诉用户
     *
     * @param childProfile
     * @param content
     * @param callback
     */
    public void userReport(String childProfile, String content, SimpleCallback<String> callback) {
        // childProfile is sent as profileId and content as note.
        post(Path.USER_REPORTER, ParamsBuilder.create(2)
                .put("profileId", childProfile)
                .put("note", content).build(), callback);
    }

    /**
     * 接口
     */
    interface Path {
        /**
         * 搜索
         */
        String USER_SEARCH = "/v1/publics/search";

        /**
         * The v2 search path that search() uses, where the type=profile parameter selects user
         * results.
         */
        String USER_SEARCH_V2 = "/v2/publics/search";

        /**
         * 注销
         */
        String USER_LOGOFF = "/v1/cs/logoff";
        /**
         * 获取VIP信息
         */
        String USER_VIP_INFO = "/v1/publics/vipship";

        /**
         * 开通VIP
         */
        String USER_VIP_SHIP_OPEN = "/v1/cs/vipship/become";

        /**
         * 取消自动续费
         */
        String USER_VIP_SHIP_CANCEL = "/v1/cs/vipship/cancel";

        /**
         * M钱包提现列表
         */
        String USER_M_WITHDRAWAL_LIST = "/v1/cs/profiles/withdraw";

        /**
         * 提现
         */
        String USER_WITHDRAWAL = "/v1/cs/balanceHistories";

        /**
         * 提现（提现方式，配置额度）
         */
        String USER_WITHDRAWAL_MP = "/v2/cs/balanceHistories";

        /**
         * 提现（按照档次）
         */
        String USER_WITHDRAWAL_GET_MP = "/v2/cs/quotas";

        /**
         * 提现明细
         */
        String USER_WITHDRAWAL_DETAIL = "/v1/cs/balanceHistories/%s";

        /**
         * 绑定微信
         */
        String USER_BIND_WECHAT = "/v1/cs/members/bindWechat";

        /**
         * 取消绑定微信
         */
        String USER_UNBIND_WECHAT = "/v1/cs/members/unbindWechat";

        /**
         * 绑定支付宝
         */
        String USER_BIND_ALI="/v1/cs/members/alipayAccount";

        /**
         * 获取某用户的粉丝和关注列表
         */
        String USER_GET_FOLLOWS = "/v1/publics/followings";

        /**
         * 获取指定用户ID的详细信息
         */
        String USER_GET_USER_INFO = "/v1/publics/profiles/%s";

        /**
         * 获取自己的Information和viper信息
         */
        String USER_GET_ME = "/v1/cs/profiles/me";

        /**
         * 修改用户信息
         */
        String USER_EDIT_USER_INFO="/v1/cs/profiles/%s";

        /**
         * 关注用户
         */
        String USER_FOLLOW = "/v1/cs/followings";

        /**
         * 获取当前登录用户的消息列表
         */
        String USER_GET_MESSAGES = "/v1/cs/messages";

        /**
         * 获取当前登录用户的最新未读消息数量
         */
        String USER_MESSAGE_VIEWS = "/v1/cs/messages/unViewedCount";

        /**
         * 消息阅读
         */
        String USER_MESSAGE_VIEW = "/v1/cs/messages/view";

        /**
         * 标记所有消息已读
         */
        String USER_MESSAGE_ALL_VIEW = "/v1/cs/messages/readAll";

        /**
         * 用户黑名单管理
         */
        String USER_OPERATE = "/v1/cs/block";

        /**
         * 投诉用户
         */
        String USER_REPORTER = "/v1/publics/complaint";
    }
}
