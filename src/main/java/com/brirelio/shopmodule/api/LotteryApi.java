/*
 * Wraps the shop module's lottery and bonus HTTP endpoints as thin methods over the doGet,
 * doGetList and post calls inherited from app.core.LotteryApi. Each method pairs a relative path
 * from the nested Path interface with a parameter map and passes the caller's callback straight
 * through. Paths containing %s are filled with an id by String.format before the request is made.
 * Instances come only from create, which hands the LifecycleOwner to the superclass; this class
 * keeps no state of its own.
 */
package com.brirelio.shopmodule.api;

import androidx.lifecycle.LifecycleOwner;

import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.shop.lottery.LotteryBean;
import com.brirelio.basemodule.bean.shop.lottery.LotteryBonusRuleBean;
import com.brirelio.basemodule.bean.shop.lottery.LotteryDrawnBean;

public class LotteryApi extends app.core.LotteryApi {

    /**
     * Private, so the only way to get an instance is create.
     */
    private LotteryApi(LifecycleOwner owner) {
        super(owner);
    }

    public static LotteryApi create(LifecycleOwner owner) {
        return new LotteryApi(owner);
    }

    /**
     * GET 弹窗中的商品
     */
    public void getLotteryPopupProducts(SimpleCallback<LotteryBean> callback) {
        // Uses doGetList rather than doGet, the same as the other collection endpoints; only the
        // detail and single-rule calls use doGet.
        doGetList(LotteryApi.Path.LOTTERY_POPUP_PRODUCTS, ParamsBuilder.createNoParams(), callback);
    }

    /**
     * GET 获取指定类型抽奖商品
     */
    public void getLotteryProducts(int type, String categoryId, int page, SimpleCallback<LotteryBean> callback) {
        // type and page are sent as decimal strings, so page 2 goes out as "2". categoryId is
        // passed as given, and the builder capacity of 3 matches the three entries.
        doGetList(LotteryApi.Path.LOTTERY_PRODUCTS_LIST, ParamsBuilder.create(3)
                .put("type", String.valueOf(type))
                .put("categoryId", categoryId)
                .put("page", String.valueOf(page)).build(), callback);
    }

    /**
     * GET 获取相关抽奖商品
     */
    public void getLotteryProductsAbout(String productId, SimpleCallback<LotteryBean> callback) {
        // productId is spliced into the path, so "42" requests
        // /v2/publics/lotteryProducts/42/related. No query parameters are sent.
        doGetList(String.format(LotteryApi.Path.LOTTERY_PRODUCTS_ABOUT, productId), ParamsBuilder.createNoParams(), callback);
    }

    /**
     * GET 获取摸鱼抽奖弹幕
     */
    public void getDrawnUsers(SimpleCallback<LotteryDrawnBean> callback) {
        doGetList(LotteryApi.Path.LOTTERY_DANMAKU, ParamsBuilder.createNoParams(), callback);
    }

    /**
     * GET 获取抽奖商品详情
     */
    public void getLotteryProductsDetail(String productId, SimpleCallback<LotteryBean> callback) {
        doGet(String.format(LotteryApi.Path.LOTTERY_PRODUCTS_DETAIL, productId), ParamsBuilder.createNoParams(), callback);
    }

    /**
     * POST 填写摸鱼抽奖国家邀请码
     *
     * @param lotteryProductId 抽奖商品id
     * @param label            摸鱼国家码
     */
    public void publishLotteryCode(String lotteryProductId, String label, SimpleCallback<LotteryBean> callback) {
        // The path has no placeholder, so both values travel as request parameters instead.
        post(Path.LOTTERY_CODE_PUBLISH, ParamsBuilder.create(2)
                .put("label", label)
                .put("lotteryProductId", lotteryProductId).build(), callback);
    }

    /**
     * 获取福利社红包福利
     */
    public void getBonusRule(SimpleCallback<LotteryBonusRuleBean> callback) {
        doGet(LotteryApi.Path.LOTTERY_BONUS_RULE, ParamsBuilder.createNoParams(), callback);
    }

    /**
     * 获取福利规则列表
     */
    public void getBonusRuleList(SimpleCallback<LotteryBonusRuleBean> callback) {
        doGetList(LotteryApi.Path.LOTTERY_BONUS_V2_RULE, ParamsBuilder.createNoParams(), callback);
    }

    /**
     * 标记红包已使用
     */
    public void finishBonus(String bonusRuleId, SimpleCallback<LotteryBonusRuleBean> callback) {
        // bonusRuleId is placed inside the path, so this POST carries no parameters.
        post(String.format(LotteryApi.Path.LOTTERY_BONUS_FINISH, bonusRuleId), ParamsBuilder.createNoParams(), callback);
    }

    /**
     * 摸鱼抽奖点击数量上报
     */
    public void noticeLotteryClick(SimpleCallback<String> callback) {
        // The callback is typed String, unlike the bean types used by the other calls.
        post(LotteryApi.Path.LOTTERY_NOTICE, ParamsBuilder.createNoParams(), callback);
    }


    /**
     * Relative endpoint paths. An entry containing %s must go through String.format with exactly
     * one id before it is used.
     */
    interface Path {

        /**
         * GET 弹窗中的商品
         */
        String LOTTERY_POPUP_PRODUCTS = "/v2/publics/popupProducts";

        /**
         * GET 获取指定类型抽奖商品
         */
        String LOTTERY_PRODUCTS_LIST = "/v2/publics/lotteryProducts";

        /**
         * GET 获取相关抽奖商品
         */
        String LOTTERY_PRODUCTS_ABOUT = "/v2/publics/lotteryProducts/%s/related";

        /**
         * GET 获取摸鱼抽奖弹幕
         */
        String LOTTERY_DANMAKU = "/v2/publics/lotteryLabels/matches";

        /**
         * GET 获取抽奖商品详情
         */
        String LOTTERY_PRODUCTS_DETAIL = "/v2/publics/lotteryProducts/%s";

        /**
         * POST 填写摸鱼国家邀请码
         */
        String LOTTERY_CODE_PUBLISH = "/v2/cs/lotteryLabels";

        /**
         * 获取福利社红包福利
         */
        String LOTTERY_BONUS_RULE = "/v2/publics/bonusRule";
        /**
         * 获取福利规则列表
         */
        String LOTTERY_BONUS_V2_RULE = "/v2/publics/ruleList";
        /**
         * 标记红包已使用
         */
        String LOTTERY_BONUS_FINISH = "/v2/cs/bonusRules/%s/finished";


        /**
         * 摸鱼抽奖点击数量上报
         */
        String LOTTERY_NOTICE = "/v1/publics/devices/notice";
    }
}
