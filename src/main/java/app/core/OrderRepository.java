/*
 * Builds parameter maps for the shop's order, payment, reselling, card, ticket and activity
 * endpoints and passes each one, with a typed callback, to the inherited get, getList or post.
 * Each method makes exactly one such call and is void, so results reach the caller only through
 * the ApiCallback. Optional string arguments are added only when TextUtils.isEmpty is false, which
 * covers both null and "". Some int filters are added only when positive, so callers pass null,
 * empty or 0 to leave a filter out. Ids placed in paths go through String.format, where a null id
 * becomes the text "null". The class holds no state of its own.
 */
package app.core;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.brirelio.basemodule.bean.PopupBean;
import com.brirelio.basemodule.bean.shop.ProductsDetailBean;
import com.brirelio.basemodule.bean.shop.output.OutputBean;
import com.brirelio.basemodule.bean.shop.ticket.MyPickupTicket;
import com.brirelio.basemodule.bean.shop.ticket.PickupTicket;
import com.brirelio.basemodule.bean.shop.yfs.OrderBean;
import com.brirelio.basemodule.bean.shop.yfs.PayOrderBean;
import com.brirelio.basemodule.bean.shop.yfs.PreOrderBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsActivityBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsActivitySetBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsBanner;
import com.brirelio.basemodule.bean.shop.yfs.YfsCardBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsExchangeProductBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsHomeGiftPacksBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsMemberTaskBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsNewCardsBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsOrderRecommendBean;

import java.util.Map;

/**
 * 订单支付
 *
 */

public class OrderRepository extends BaseApi {
    /**
     * With no owner, BaseApi's no-argument constructor runs implicitly.
     */
    public OrderRepository() {
    }

    /**
     * Hands the LifecycleOwner straight to the BaseApi constructor.
     */
    public OrderRepository(LifecycleOwner owner) {
        super(owner);
    }

    /**
     * Factory forms of the two constructors; each call returns a new instance.
     */
    public static OrderRepository create() {
        return new OrderRepository();
    }

    public static OrderRepository createWithOwner(LifecycleOwner owner) {
        return new OrderRepository(owner);
    }

    public void getHomeGiftPacks(ApiCallback<YfsHomeGiftPacksBean> cb) {
        get("/v1/publics/giftPacks/home", ApiParams.empty(), cb);
    }

    public void getPopups(ApiCallback<PopupBean> cb) {
        // Sent with no parameters through getList, while the neighbouring gift-pack and ticket
        // calls use get.
        getList("/v1/publics/popups", ApiParams.empty(), cb);
    }

    public void getMyPickupTickets(ApiCallback<MyPickupTicket> cb){
        get("/v1/cs/pickupTickets", ApiParams.empty(), cb);
    }

    /**
     * Only the page number is sent; getResellings sends the same shape to a different endpoint.
     */
    public void getProfileActivities(int page, ApiCallback<OutputBean> cb) {
        getList("/v2/cs/profileActivities", ApiParams
                .builderOfSize(2)
                .put("page", String.valueOf(page))
                .build(), cb);
    }


    public void getResellings(int page, ApiCallback<OutputBean> cb) {
        getList("/v2/cs/resellings", ApiParams
                .builderOfSize(2)
                .put("page", String.valueOf(page))
                .build(), cb);
    }

    /**
     * Same endpoint as getResellings, with status fixed at 1 added to the page.
     */
    public void getActiveResellings(int page, ApiCallback<OutputBean> cb) {
        getList("/v2/cs/resellings", ApiParams
                .builderOfSize(2)
                .put("page", String.valueOf(page))
                .put("status", String.valueOf(1))
                .build(), cb);
    }

    /**
     * The page goes in first, then each filter only when non-empty, and the keyword text is sent
     * under the key seq. Example: keywords "bag" with only endPrice "100" sends page, seq=bag and
     * endPrice=100, with no startPrice or brandIds keys.
     */
    public void searchProfileActivities(String keywords, String startPrice, String endPrice, String brandIds, int page, ApiCallback<OutputBean> cb) {
        Map<String, String> map = ApiParams
                .builderOfSize(2)
                .put("page", String.valueOf(page))
                .build();
        if (!TextUtils.isEmpty(keywords)) {
            map.put("seq", keywords);
        }
        if (!TextUtils.isEmpty(startPrice)) {
            map.put("startPrice", startPrice);
        }
        if (!TextUtils.isEmpty(endPrice)) {
            map.put("endPrice", endPrice);
        }
        if (!TextUtils.isEmpty(brandIds)) {
            map.put("brandIds", brandIds);
        }
        getList("/v2/publics/profileActivities", map, cb);
    }


    public void searchResellings(int status, String keywords, String startPrice, String endPrice, String brandIds, int page, ApiCallback<OutputBean> cb) {
        Map<String, String> map = ApiParams
                .builderOfSize(2)
                .put("page", String.valueOf(page))
                .build();
        // A status of zero or below leaves the key out instead of sending it.
        if (status > 0) {
            map.put("status", String.valueOf(status));
        }
        if (!TextUtils.isEmpty(keywords)) {
            map.put("seq", keywords);
        }
        if (!TextUtils.isEmpty(startPrice)) {
            map.put("startPrice", startPrice);
        }
        if (!TextUtils.isEmpty(endPrice)) {
            map.put("endPrice", endPrice);
        }
        if (!TextUtils.isEmpty(brandIds)) {
            map.put("brandIds", brandIds);
        }
        getList("/v2/publics/resellings", map, cb);
    }

    /**
     * Fetches one transaction by its id through get.
     */
    public void getTransaction(String transactionId, ApiCallback<OrderBean> cb) {
        get("/yfs/v1/transactions/show", ApiParams.builderOfSize(1).put("transactionId", transactionId).build(), cb);
    }

    //获取订单记录
    public void getTransactionsByType(int type, ApiCallback<OrderBean> cb) {
        // The int type is sent as its decimal string.
        getList("/yfs/v1/transactions", ApiParams.builderOfSize(1).put("type", String.valueOf(type)).build(), cb);
    }

    /**
     * Posts to the same pay endpoint as payWithBalance but never sends usedBalance; memberCardId
     * is added only for a non-empty cardId.
     */
    public void payWithMemberCard(String transactionId, String cardId, int payMethod, ApiCallback<PayOrderBean> cb) {
        Map<String, String> params = ApiParams
                .builderOfSize(3)
                .put("transactionId", transactionId)
                .put("payMethod", String.valueOf(payMethod))
                .build();
        if (!TextUtils.isEmpty(cardId)) {
            params.put("memberCardId", cardId);
        }
        post("/v2/cs/pay", params, cb);
    }

    public void payWithBalance(String transactionId, String cardId, String usedBalance, int payMethod, ApiCallback<PayOrderBean> cb) {
        Map<String, String> params = ApiParams
                .builder()
                .put("transactionId", transactionId)
                .put("payMethod", String.valueOf(payMethod))
                .build();

        if (!TextUtils.isEmpty(cardId)) {
            params.put("memberCardId", cardId);
        }
        // Unlike the card field, usedBalance is always present: an empty or null value is sent as
        // "0".
        if (!TextUtils.isEmpty(usedBalance)) {
            params.put("usedBalance", usedBalance);
        } else {
            params.put("usedBalance", "0");
        }
        // Logs the whole parameter map, transaction id included, before posting.
        Logger2.log(params.toString());
        post("/v2/cs/pay", params, cb);
    }

    //盒子：获取推荐商品
    public void getRecommendedProducts(String activityBoxId, ApiCallback<YfsOrderRecommendBean> cb) {
        get(String.format("/v1/cs/activityBoxes/%s/recommendedProducts", activityBoxId), ApiParams.empty(), cb);
    }

    //创建订单
    public void preOrder(String type, String activityId, String boxId, String resellingId, String profileActivityId, String amount, String reBuy, ApiCallback<PreOrderBean> cb) {
        // Starts from an empty map, and every argument is optional, so a call with all nulls posts
        // no parameters.
        Map<String, String> params = ApiParams
                .builder()
                .build();
        if (!TextUtils.isEmpty(type)) {
            params.put("type", String.valueOf(type));
        }
        if (!TextUtils.isEmpty(activityId)) {
            params.put("activityId", activityId);
        }
        if (!TextUtils.isEmpty(boxId)) {
            params.put("boxId", boxId);
        }
        if (!TextUtils.isEmpty(resellingId)) {
            params.put("resellingId", resellingId);
        }
        if (!TextUtils.isEmpty(profileActivityId)) {
            params.put("profileActivityId", profileActivityId);
        }
        if (!TextUtils.isEmpty(amount)) {
            params.put("amount", String.valueOf(amount));
        }
        if (!TextUtils.isEmpty(reBuy)) {
            params.put("reBuy", reBuy);
        }
        // payTransaction sends these same keys to the pay endpoint and adds payment fields.
        post("/v1/cs/transactions/pre", params, cb);
    }

    /**
     * 获得商品详情
     */
    public void getProductDetail(String productId, ApiCallback<ProductsDetailBean> cb) {
        get(String.format("/v2/publics/products/%s", productId), ApiParams.empty(), cb);
    }


    /**
     * Same endpoint as searchProfileActivities, but the keyword goes under keywords instead of
     * seq, and profileId narrows results when given.
     */
    public void searchProfileActivitiesForProfile(String profileId, String keywords, int page, ApiCallback<OutputBean> cb) {
        Map<String, String> map = ApiParams
                .builderOfSize(2)
                .put("page", String.valueOf(page))
                .build();
        if (!TextUtils.isEmpty(keywords)) {
            map.put("keywords", keywords);
        }
        if (!TextUtils.isEmpty(profileId)) {
            map.put("profileId", profileId);
        }
        getList("/v2/publics/profileActivities", map, cb);
    }


    public void getResellingDetail(String resellingId, ApiCallback<OutputBean> cb) {
        get(String.format("/v2/publics/resellings/%s", resellingId), ApiParams.empty(), cb);
    }

    /**
     * Follows the same status rule as searchResellings, with only positive values sent; keywords
     * and profileId are added when non-empty.
     */
    public void searchResellingsForProfile(int status, String profileId, String keywords, int page, ApiCallback<OutputBean> cb) {
        Map<String, String> map = ApiParams
                .builderOfSize(2)
                .put("page", String.valueOf(page))
                .build();
        if (status > 0) {
            map.put("status", String.valueOf(status));
        }
        if (!TextUtils.isEmpty(keywords)) {
            map.put("keywords", keywords);
        }
        if (!TextUtils.isEmpty(profileId)) {
            map.put("profileId", profileId);
        }
        getList("/v2/publics/resellings", map, cb);
    }

    public void getResellingsOfProfile(String profileId, int page, ApiCallback<OutputBean> cb) {

        Map<String, String> map = ApiParams
                .builderOfSize(2)
                .put("page", String.valueOf(page))
                .build();
        // Status is always 1 here; only profileId is optional.
        map.put("status", String.valueOf(1));
        if (!TextUtils.isEmpty(profileId)) {
            map.put("profileId", profileId);
        }
        getList("/v2/publics/resellings", map, cb);
    }


    /**
     * Both ints are sent even when zero.
     */
    public void getPickupTicketShareLogs(int status, int page, ApiCallback<PickupTicket> cb) {
        getList("/v1/cs/pickupTicketShareLogs", ApiParams
                .builder()
                .put("status", String.valueOf(status))
                .put("page", String.valueOf(page))
                .build(), cb);
    }

    /**
     * Posts only the level, as a string.
     */
    public void shareLevelPickupTicket(int level, ApiCallback<PickupTicket> cb) {
        post("/v1/cs/pickupTicketShareLogs/share", ApiParams
                .builder()
                .put("level", String.valueOf(level))
                .build(), cb);
    }

    public void getNewCards(ApiCallback<YfsNewCardsBean> cb) {
        getList("/v1/cs/cards/new", ApiParams.empty(), cb);
    }

    /**
     * The id goes into the path with an empty body, and the result arrives as a plain String.
     */
    public void buyProduct(String productId, ApiCallback<String> cb) {
        post(String.format("/v1/cs/products/%s/buy", productId), ApiParams.empty(), cb);
    }

    /**
     * 根据关键字搜索活动
     */
    public void searchActivities(String keywords, int page, ApiCallback<YfsActivityBean> cb) {
        // The search endpoint is shared by the next two methods, and the fixed type value picks
        // the kind of result. keywords is sent without an empty check.
        getList("/v2/publics/search", ApiParams
                .builderOfSize(1)
                .put("type", "activity")
                .put("page", String.valueOf(page))
                .put("keywords", keywords).build(), cb);
    }

    /**
     * 根据关键字搜索获得profileActivities
     */
    public void searchProfileActivitiesByKeyword(String keywords, int page, ApiCallback<OutputBean> cb) {
        getList("/v2/publics/search", ApiParams
                .builderOfSize(1)
                .put("type", "profileActivity")
                .put("page", String.valueOf(page))
                .put("keywords", keywords).build(), cb);
    }

    /**
     * 根据关键字搜索，获得商家出售
     */
    public void searchResellingsByKeyword(String keywords, int page, ApiCallback<OutputBean> cb) {
        getList("/v2/publics/search", ApiParams
                .builderOfSize(1)
                .put("type", "reselling")
                .put("page", String.valueOf(page))
                .put("keywords", keywords).build(), cb);
    }


    /**
     * 修改订单价格
     */
    public void updateTransactionPrice(String transactionId, String price, ApiCallback<OrderBean> cb) {
        // The price is passed through as text, so its format is up to the caller.
        post("/yfs/v1/transactions/updatePrice", ApiParams.builderOfSize(2)
                .put("transactionId", transactionId)
                .put("price", price)
                .build(), cb);
    }

    /**
     * 熔炼提货卡
     *
     * @param count 数量
     */
    public void smeltPickupTickets(int count, ApiCallback<PickupTicket> cb) {
        // count is sent as its decimal string.
        post("/v1/cs/pickupTickets/smelt", ApiParams
                .builder()
                .put("count", String.valueOf(count))
                .build(), cb);
    }


    /**
     * 关闭订单
     *
     * @param second 秒数
     */
    public void closeTransaction(String transactionId, String second, ApiCallback<String> cb) {
        Map<String, String> map = ApiParams
                .builder()
                .build();
        // second is optional; without it, only the id in the path identifies the transaction.
        if (!TextUtils.isEmpty(second)) {
            map.put("second", second);
        }
        post(String.format("/yfs/v1/transactions/%s/close", transactionId), map, cb);
    }

    /**
     * 关闭寄卖
     */
    public void closeReselling(String resellingId, ApiCallback<String> cb) {
        get(String.format("/v1/cs/resellings/%s/close", resellingId), ApiParams.empty(), cb);
    }


    /**
     * 支付订单
     *
     * @param activityId      活动的id
     * @param activityBoxId   活动盒子id
     * @param resellingId     平台寄卖的id
     * @param profileActintId 个人活动的id
     * @param balance         使用余额支付的数量
     * @param cardId          使用会员卡
     */
    public void payTransaction(String type, String payMethod, String activityId, String activityBoxId, String resellingId,
                               String profileActintId, String balance, String cardId, String ignoreHistory, String reBuy, ApiCallback<PayOrderBean> cb) {
        // type enters through the builder whatever its value, while each later field is added only
        // when non-empty.
        Map<String, String> map = ApiParams
                .builder()
                .put("type", type)
                .build();
        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        }
        if (!TextUtils.isEmpty(payMethod)) {
            map.put("payMethod", payMethod);
        }
        if (!TextUtils.isEmpty(activityId)) {
            map.put("activityId", activityId);
        }
        // Argument names differ from the keys sent: activityBoxId becomes boxId, profileActintId
        // becomes profileActivityId, balance becomes usedBalance and cardId becomes memberCardId.
        if (!TextUtils.isEmpty(activityBoxId)) {
            map.put("boxId", activityBoxId);
        }
        if (!TextUtils.isEmpty(resellingId)) {
            map.put("resellingId", resellingId);
        }
        if (!TextUtils.isEmpty(profileActintId)) {
            map.put("profileActivityId", profileActintId);
        }
        if (!TextUtils.isEmpty(balance)) {
            map.put("usedBalance", balance);
        }
        if (!TextUtils.isEmpty(cardId)) {
            map.put("memberCardId", cardId);
        }
        // ignoreHistory is sent under the key amount.
        if (!TextUtils.isEmpty(ignoreHistory)) {
            map.put("amount", ignoreHistory);
        }
        if (!TextUtils.isEmpty(reBuy)) {
            map.put("reBuy", reBuy);
        }
        post("/v1/cs/transactions/pay", map, cb);
    }

    /**
     * 购买寄卖品
     */
    public void createResellingTransaction(String resellingId, ApiCallback<OrderBean> cb) {
        // The type is fixed at "3" alongside the reselling id.
        post("/yfs/v1/transactions", ApiParams
                .builderOfSize(2)
                .put("type", "3")
                .put("resellingId", resellingId)
                .build(), cb);
    }

    /**
     * 设置商品偏好
     *
     * @param productId       货品的id
     * @param preferenceValue 偏好值
     */
    public void setProductPreference(String productId, int preferenceValue, ApiCallback<String> cb) {
        // preferenceValue is converted to its decimal string.
        post("/v1/cs/productPreferences", ApiParams
                .builder()
                .put("productId", productId)
                .put("preferenceValue", String.valueOf(preferenceValue))
                .build(), cb);

    }


    /**
     * 评价
     *
     * @param transactionId 交易的id
     * @param rank          评分
     */
    public void rateTransaction(String transactionId, int rank, ApiCallback<String> cb) {
        // rank is sent as its decimal string together with the transaction id.
        post("/v1/cs/transactionComments", ApiParams
                .builder()
                .put("transactionId", transactionId)
                .put("rank", String.valueOf(rank))
                .build(), cb);
    }

    public void finishMemberTask(String taskId, ApiCallback<String> cb) {
        // The task id goes into the path, with no body parameters.
        post(String.format("/v1/cs/memberTasks/%s/finish", taskId), ApiParams
                .empty(), cb);
    }

    /**
     * Always requests status 2; the caller supplies no filter.
     */
    public void getMemberTasks(ApiCallback<YfsMemberTaskBean> cb) {
        get("/v1/publics/memberTasks", ApiParams
                .builder()
                .put("status", String.valueOf(2))
                .build(), cb);
    }


    /**
     * 获取活动列表
     */
    public void getActivities(String categoryId, String productId, int page, ApiCallback<YfsActivityBean> cb) {
        Map<String, String> map = ApiParams
                .builder()
                .build();
        if (!TextUtils.isEmpty(categoryId)) {
            map.put("categoryId", categoryId);
        }
        if (!TextUtils.isEmpty(productId)) {
            map.put("productId", productId);
        }
        // A page of 0 or below omits the page key; categoryId and productId are optional too.
        if (page > 0) {
            map.put("page", String.valueOf(page));
        }
        getList("/v2/publics/activities", map, cb);
    }

    public void getSlides(ApiCallback<YfsBanner> cb) {
        getList("/v1/publics/slides", ApiParams
                .empty(), cb);
    }


    /**
     * 获取我的卡券
     */
    public void getCards(int status, int type, int page, ApiCallback<YfsCardBean> cb) {
        // All three filters are always sent, zero included.
        getList("/v1/cs/cards", ApiParams
                .builderOfSize(3)
                .put("status", String.valueOf(status))
                .put("type", String.valueOf(type))
                .put("page", String.valueOf(page))
                .build(), cb);
    }

    /**
     * 可用的优惠券
     */
    public void getCardsForTransaction(String transactionId, ApiCallback<YfsCardBean> cb) {
        // Status 1 and type 2 are fixed; only the transaction id varies.
        getList("/v1/cs/cards", ApiParams
                .builderOfSize(3)
                .put("status", String.valueOf(1))
                .put("type", String.valueOf(2))
                .put("transactionId", transactionId)
                .build(), cb);
    }

    /**
     * 联想可用优惠券接口
     */
    public void getCardsForActivity(String activityId, String transactionType, String maxPrice, ApiCallback<YfsCardBean> cb) {
        // Uses the same fixed status 1 and type 2 as getCardsForTransaction, plus activityId,
        // transactionType and maxPrice passed through unchecked.
        getList("/v1/cs/cards", ApiParams
                .builderOfSize(3)
                .put("activityId", activityId)
                .put("status", String.valueOf(1))
                .put("type", String.valueOf(2))
                .put("transactionType", transactionType)
                .put("maxPrice", maxPrice)
                .build(), cb);
    }


    /**
     * 获取积分商城
     */
    public void getExchangeProducts(int type, int page, ApiCallback<YfsExchangeProductBean> cb) {
        // page and type are both sent as decimal strings.
        getList("/v1/publics/products", ApiParams
                .builderOfSize(2)
                .put("page", String.valueOf(page))
                .put("type", String.valueOf(type))
                .build(), cb);
    }

    /**
     * 获得活动集
     */
    public void getActivitySets(ApiCallback<YfsActivitySetBean> cb) {
        // Same endpoint as getActivities but with no parameters, and the result is parsed as
        // YfsActivitySetBean.
        getList("/v2/publics/activities", ApiParams.empty(), cb);
    }


    /**
     * 获取我的卡券
     */
    public void getCardsByExpiry(int status, int type, int page, ApiCallback<YfsCardBean> cb) {
        // Like getCards, but adds maxExpireHours fixed at 24.
        getList("/v1/cs/cards", ApiParams
                .builderOfSize(3)
                .put("status", String.valueOf(status))
                .put("type", String.valueOf(type))
                .put("maxExpireHours", String.valueOf(24))
                .put("page", String.valueOf(page))
                .build(), cb);
    }


}
