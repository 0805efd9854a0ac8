package com.brirelio.shopmodule.api;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.brirelio.basemodule.api.BaseNetRequest;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.shop.say.SayPublishBean;
import com.brirelio.basemodule.bean.shop.say.SaySomeBean;
import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.hjq.gson.factory.GsonFactory;

/**
 * 描述：说两句（say-some posts）相关接口: the list, a post, voting on it, publishing one and the
 * members who answer.
 */
public class SayApi extends BaseNetRequest {

    public interface Path {
        /** 说说列表 (page, profileId?) */
        String SAY_LIST = "/v1/publics/posts";
        /** 说说详情 */
        String SAY_DETAIL = "/v1/publics/posts/%s";
        /** 支持 1 / 反对 2 (the same value again withdraws the vote) */
        String SAY_VOTE = "/v1/cs/posts/%s/vote";
        /** 发布说说 (JSON SayPublishBean) */
        String SAY_PUBLISH = "/v1/cs/posts";
        /** 回答说说的官方成员 */
        String SAY_MEMBERS = "/v1/publics/posts/members";
    }

    public static SayApi create(LifecycleOwner owner) {
        return new SayApi(owner);
    }

    private SayApi(LifecycleOwner owner) {
        super(owner);
    }

    /**
     * An empty profileId lists every post; a profile id lists that user's posts.
     */
    public void getSaySomeList(int page, String profileId, SimpleCallback<SaySomeBean> callback) {
        ParamsBuilder params = ParamsBuilder.create().put("page", String.valueOf(page));
        if (!TextUtils.isEmpty(profileId)) {
            params.put("profileId", profileId);
        }
        doGetList(Path.SAY_LIST, params.build(), callback);
    }

    public void getSaySomeDetail(String postId, SimpleCallback<SaySomeBean> callback) {
        doGet(String.format(Path.SAY_DETAIL, postId), ParamsBuilder.createNoParams(), callback);
    }

    public void likeSay(String postId, int value, SimpleCallback<String> callback) {
        post(String.format(Path.SAY_VOTE, postId), ParamsBuilder.create()
                .put("value", String.valueOf(value))
                .build(), callback);
    }

    public void publishSaySome(SayPublishBean bean, SimpleCallback<String> callback) {
        postJson(Path.SAY_PUBLISH, GsonFactory.getSingletonGson().toJson(bean), callback);
    }

    public void getSaySomeMember(SimpleCallback<MemberInfoBean> callback) {
        doGetList(Path.SAY_MEMBERS, ParamsBuilder.createNoParams(), callback);
    }
}
