/*
 * Drives purchases by acting as the H5 page. setUp signs in, sets the balance on the test server,
 * picks the first activity of type 1 and opens the page; createOrder then sends the createOrder
 * action through send and waits for the pre-order popup. Each test taps through the pay popups and
 * checks the answer the page receives, code "0" on success and "1" otherwise, plus the order
 * status and balance on the server. The status values checked are 0 for a new unpaid order, 2
 * after a balance payment and 3 once the order is closed. The fields are filled by setUp or
 * openOrderPage and read afterwards, so one of them must run first in each test.
 */
package com.brirelio.qeforce.payweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.MoneyFormatter;
import app.core.ThemeUtils;
import app.core.UserInfoManager;

import com.brirelio.basemodule.fragment.popup.OrderPayMethodPopup;
import com.brirelio.basemodule.router.RouterHelper;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.ui.popup.ShopBalancePayPopup;
import com.brirelio.shopmodule.ui.popup.ShopOrderPayCouponPopup;
import com.brirelio.shopmodule.ui.popup.ShopOrderPayPopup;
import com.brirelio.shopmodule.ui.popup.ShopPreOrderPayPopup;
import com.hjq.bar.TitleBar;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Buying from an H5 activity page: the page asks for a pre-order (createOrder) or for paying an
 * order (payOrder); the app's pay popups take it from there against the backend stand-in. The
 * billing SDKs can't pay here, so only the balance pays.
 */
public class PayTest extends BridgePageTest {

    /**
     * The signed-in user's id from loginAs, used to set and read that user's balance on the
     * server.
     */
    private String memberId;
    private String activityId;
    private double activityPrice;
    private String orderId;

    /** Signs in (with the given balance), opens the H5 page and finds a box activity to buy. */
    private void setUp(String phone, double balance) throws Exception {
        memberId = loginAs(phone);
        server.setBalance(memberId, balance);
        JSONArray activities = http("GET", "/v2/publics/activities?page=1", null).getJSONArray("data");
        // activityId starts null on each test's new instance, and the loop stops at the first
        // activity of type 1 because its condition ends once the id is set.
        for (int i = 0; i < activities.length() && activityId == null; i++) {
            if (activities.getJSONObject(i).getInt("type") == 1) {
                activityId = activities.getJSONObject(i).getString("activityId");
                activityPrice = activities.getJSONObject(i).getDouble("price");
            }
        }
        openPage();
    }

    /** Signs in, orders a box unpaid and opens the order's pay page (as the order card does). */
    private Activity openOrderPage(String phone) throws Exception {
        // A zero balance plus a direct call to the pay endpoint leaves an unpaid order, status 0
        // as the dismiss test asserts; the router then opens that order's pay page.
        setUp(phone, 0);
        orderId = http("POST", "/v1/cs/transactions/pay", "type=1&payMethod=1&amount=1&activityId=" + activityId)
                .getJSONObject("data").getJSONObject("transaction").getString("transactionId");
        RouterHelper.getShopRouter().goShopOrderPayFragment(activity, orderId);
        Activity payPage = startNext();
        // The countdown text gets its prefix only after the order has loaded, so the wait shows
        // the page is ready to tap.
        waitUntil(() -> ((TextView) payPage.findViewById(R.id.tv_order_count_time)).getText().toString().startsWith("支付剩余时间"));
        return payPage;
    }

    private Supplier<JSONObject> createOrder() throws Exception {
        // params is sent as a JSON string nested inside the action object, with type "1" matching
        // the activity type chosen in setUp.
        Supplier<JSONObject> answer = send("doActionsCalledByJS", new JSONObject().put("action", "createOrder")
                .put("params", new JSONObject().put("type", "1").put("activityId", activityId).put("amount", "1").toString()));
        // The pay button is waited for as well as the popup, because the tests tap it right after
        // this returns.
        waitUntil(() -> shown(ShopPreOrderPayPopup.class) != null && shown(ShopPreOrderPayPopup.class).payButton != null);
        return answer;
    }

    /** A call to the stand-in as the signed-in user; returns the whole answer. */
    private JSONObject http(String method, String path, String form) throws Exception {
        // Uses the current user's sign from UserInfoManager, so it works only after loginAs; the
        // result is turned into an org.json object through its string form.
        return new JSONObject(call(method, path, UserInfoManager.getInstance().getUserSign(), form).toString());
    }

    private JSONObject order(String transactionId) throws Exception {
        // The transaction id is URL-encoded into the query; only the answer's data object is
        // returned.
        return http("GET", "/yfs/v1/transactions/show?transactionId=" + URLEncoder.encode(transactionId, "UTF-8"), null)
                .getJSONObject("data");
    }

    /** Picks the first coupon offered in the pre-order popup's coupon list and confirms it. */
    private ShopOrderPayCouponPopup chooseFirstCoupon(ShopPreOrderPayPopup popup) {
        // The card row opens the coupon popup; its rows are laid out by hand before row 0 is
        // tapped, then confirm applies the choice.
        popup.findViewById(R.id.fl_member_card).performClick();
        waitUntil(() -> shown(ShopOrderPayCouponPopup.class) != null && !shown(ShopOrderPayCouponPopup.class).coupons.isEmpty());
        ShopOrderPayCouponPopup coupons = shown(ShopOrderPayCouponPopup.class);
        layout(coupons.recyclerView);
        coupons.recyclerView.getChildAt(0).performClick();
        coupons.findViewById(R.id.btn_confirm).performClick();
        idle();
        return coupons;
    }

    @Test
    public void createOrderShowsThePreOrderWithTheServersPrice() throws Exception {
        setUp("13922220001", 0);
        createOrder();
        ShopPreOrderPayPopup popup = shown(ShopPreOrderPayPopup.class);
        // The expected text is formatted with the app's own MoneyFormatter from the server's
        // price, so the label and the pay button must both show it exactly.
        String price = MoneyFormatter.format(BigDecimal.valueOf(activityPrice));
        assertEquals("单价 ¥" + price, popup.priceText.getText().toString());
        assertEquals("立即支付 ¥" + price, popup.payButton.getText().toString());
    }

    @Test
    public void enoughBalancePaysAndThePageHearsSuccess() throws Exception {
        setUp("13922220002", 100);
        Supplier<JSONObject> answer = createOrder();
        ShopPreOrderPayPopup popup = shown(ShopPreOrderPayPopup.class);
        // Ticks the purchase agreement; the unchecked test shows paying is blocked without it.
        popup.checkView.performClick();
        popup.payButton.performClick();
        waitUntil(() -> shown(ShopBalancePayPopup.class) != null);
        // With a balance of 100 the balance confirmation popup appears; confirming it must yield
        // code "0", status 2 and a lower balance.
        shown(ShopBalancePayPopup.class).findViewById(R.id.iv_confirm).performClick();
        waitUntil(() -> answer.get() != null);
        assertEquals("0", answer.get().getString("code"));
        assertEquals(2, server.orderStatus(answer.get().getString("transactionId")));
        assertTrue(server.balance(memberId) < 100);
    }

    @Test
    public void wechatAndAlipayEndUnpaid() throws Exception {
        // With no balance the default pay method is used; it ends in a cancel toast and code "1",
        // and the order is not paid.
        setUp("13922220003", 0);
        Supplier<JSONObject> wechat = createOrder();
        ShopPreOrderPayPopup popup = shown(ShopPreOrderPayPopup.class);
        popup.checkView.performClick();
        popup.payButton.performClick();
        waitUntil(() -> wechat.get() != null);
        assertEquals("微信取消", lastToast());
        assertEquals("1", wechat.get().getString("code"));
        assertNotEquals(2, server.orderStatus(wechat.get().getString("transactionId")));

        Supplier<JSONObject> alipay = createOrder();
        // The method text opens the method popup; its list adapter is waited for before rows can
        // be laid out and tapped.
        shown(ShopPreOrderPayPopup.class).payMethodText.performClick();
        waitUntil(() -> shown(OrderPayMethodPopup.class) != null
                && ((RecyclerView) shown(OrderPayMethodPopup.class).findViewById(R.id.recycler_view)).getAdapter() != null);
        // the method popup's own shade, and the navigation bar in the popup's colour
        assertEquals(Color.parseColor("#80000000"), ((ColorDrawable) shown(OrderPayMethodPopup.class).getBackground()).getColor());
        // The window's navigation bar colour must equal ThemeUtils' popup background for this
        // activity.
        assertEquals(ThemeUtils.getPopupBackground(activity), activity.getWindow().getNavigationBarColor());
        RecyclerView methods = shown(OrderPayMethodPopup.class).findViewById(R.id.recycler_view);
        layout(methods);
        // Row 1 picks the second listed method; paying with it must also end with code "1" and an
        // unpaid order.
        methods.getChildAt(1).performClick();
        shown(ShopPreOrderPayPopup.class).payButton.performClick();
        waitUntil(() -> alipay.get() != null);
        assertEquals("1", alipay.get().getString("code"));
        assertNotEquals(2, server.orderStatus(alipay.get().getString("transactionId")));
    }

    @Test
    public void uncheckedAgreementBlocksPaying() throws Exception {
        setUp("13922220004", 100);
        Supplier<JSONObject> answer = createOrder();
        ShopPreOrderPayPopup popup = shown(ShopPreOrderPayPopup.class);
        // The button starts disabled, yet a click still raises the agreement toast; no balance
        // popup opens, no answer is sent and the balance stays at 100 within 0.001.
        assertTrue(!popup.payButton.isEnabled());
        popup.payButton.performClick();
        idle();
        assertEquals("请阅读并同意用户购买协议", lastToast());
        assertNull(shown(ShopBalancePayPopup.class));
        assertNull(answer.get());
        assertEquals(100.0, server.balance(memberId), 0.001);
    }

    @Test
    public void dismissingTheOrderPopupClosesTheOrder() throws Exception {
        setUp("13922220005", 0);
        JSONObject paid = http("POST", "/v1/cs/transactions/pay",
                "type=1&payMethod=1&amount=1&activityId=" + activityId).getJSONObject("data");
        String transactionId = paid.getJSONObject("transaction").getString("transactionId");
        assertEquals(0, server.orderStatus(transactionId));
        // Unlike createOrder, payOrder carries transactionId directly on the action object, for an
        // order already created unpaid on the server.
        Supplier<JSONObject> answer = send("doActionsCalledByJS", new JSONObject().put("action", "payOrder")
                .put("transactionId", transactionId));
        waitUntil(() -> shown(ShopOrderPayPopup.class) != null && shown(ShopOrderPayPopup.class).order != null);
        shown(ShopOrderPayPopup.class).findViewById(R.id.iv_close).performClick();
        // Closing the order popup must both answer the page with code "1" and move the server
        // order to status 3.
        waitUntil(() -> answer.get() != null && server.orderStatus(transactionId) == 3);
        assertEquals("1", answer.get().getString("code"));
    }

    @Test
    public void aChosenCouponLowersTheAmountSent() throws Exception {
        setUp("13922220006", 0);
        Supplier<JSONObject> answer = createOrder();
        ShopPreOrderPayPopup popup = shown(ShopPreOrderPayPopup.class);
        // The pay button text is kept before the coupon is chosen, so a change afterwards shows
        // the coupon altered the amount.
        String before = popup.payButton.getText().toString();
        ShopOrderPayCouponPopup coupons = chooseFirstCoupon(popup);
        assertNotEquals(before, popup.payButton.getText().toString());
        popup.checkView.performClick();
        popup.payButton.performClick();
        waitUntil(() -> answer.get() != null);
        JSONObject order = order(answer.get().getString("transactionId"));
        String coupon = coupons.coupons.get(0).getMemberCardId();
        // The stored order must name the chosen coupon's card id and have a total below its
        // original price.
        assertEquals(coupon, order.getJSONObject("memberCard").getString("memberCardId"));
        assertTrue(order.getDouble("totalPrice") < order.getDouble("originPrice"));
    }

    @Test
    public void aBalanceThatCoversWhatTheCouponLeavesAsksForTheBalanceConfirmation() throws Exception {
        // Even with a coupon applied, a balance of 100 must still lead to the balance confirmation
        // popup.
        setUp("13922220009", 100);
        createOrder();
        ShopPreOrderPayPopup popup = shown(ShopPreOrderPayPopup.class);
        chooseFirstCoupon(popup);
        popup.checkView.performClick();
        popup.payButton.performClick();
        waitUntil(() -> shown(ShopBalancePayPopup.class) != null);
    }

    @Test
    public void theOrderPagesCouponRowOpensTheTitledCouponPage() throws Exception {
        Activity payPage = openOrderPage("13922220008");
        payPage.findViewById(R.id.tv_member_card).performClick();
        // The coupon row starts a new activity; its title bar's first TextView must carry the
        // coupon page title.
        Activity coupons = startNext();
        // the bar's first view is its title
        assertEquals("优惠券", find(find(coupons.getWindow().getDecorView(), TitleBar.class), TextView.class).getText().toString());
    }

    @Test
    public void orderPayPageBackClosesTheOrder() throws Exception {
        Activity payPage = openOrderPage("13922220007");
        // WeChat gets the server's pay order; it can't be reached here, so the payment ends cancelled
        payPage.findViewById(R.id.check_view).performClick();
        payPage.findViewById(R.id.btn_pay).performClick();
        waitUntil(() -> lastToast() != null && lastToast().startsWith("微信"));
        assertEquals("微信取消", lastToast());
        // Back on the order pay page after the failed payment must close the order, status 3 on
        // the server.
        payPage.onBackPressed();
        waitUntil(() -> server.orderStatus(orderId) == 3);
    }
}
