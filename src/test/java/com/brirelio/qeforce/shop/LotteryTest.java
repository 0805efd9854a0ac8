/*
 * Exercises the lottery tab and a lottery product's detail page, hosted in SingleFragmentActivity,
 * against the test server's lottery endpoints. openTab waits until the tab's pager has three
 * category pages. category waits until some category fragment has data and returns it while the
 * pager is on page 0. openDetail clicks the first row of that category and finds the detail
 * fragment in the activity that opens. Tests seed server state by posting to /v2/cs/lotteryLabels
 * with a user's token; each accepted post gives that user one code, and labels reads the codes
 * back. The six-codes-per-user limit is checked both through the API and through the detail page.
 */
package com.brirelio.qeforce.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.core.LotteryCategoryFragment;

import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.bean.shop.lottery.LotteryBean;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.ui.ShopLuckDrawDetailFragment;
import com.brirelio.shopmodule.ui.ShopLuckDrawFragment;
import com.brirelio.shopmodule.ui.popup.LotteryCodePopup;
import com.brirelio.shopmodule.ui.popup.LotteryLoadingDialog;
import com.brirelio.shopmodule.ui.popup.LotteryRecommendPopup;
import com.brirelio.shopmodule.ui.popup.LotteryRetainNoCardPopup;
import com.google.gson.JsonArray;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The lottery tab (ShopLuckDrawFragment, hosted as MainActivity hosts it when the build
 * has the lottery part: this build's BuildConfig.HAS_LOTEERY is false, so the main screen has no
 * lottery tab) and a lottery product's detail with the draw.
 */
public class LotteryTest extends ShopTestBase {

    @Test
    public void theTabListsTheLotteryProductsByCategory() {
        ShopLuckDrawFragment tab = openTab();
        List<String> tabs = texts(tab.tabLayout);
        // containsAll checks only that these names are present, not their order.
        assertTrue(tabs.toString(), tabs.containsAll(List.of("热门", "数码", "潮玩")));
        LotteryCategoryFragment first = category(tab);
        List<String> names = first.adapter.getData().stream().map(LotteryBean::getName).toList();
        // The first category's product names must match in content and in order.
        assertEquals(List.of("游戏机", "潮玩公仔"), names);
    }

    @Test
    public void theTabAsksLoggedOutUsersToLogInForCashAndRecommendsProductsWithTheirParticipants() throws Exception {
        // another user takes part in each recommended product
        String other = server.loginToken(newPhone());
        for (var product : get("/v2/publics/popupProducts", null).getAsJsonArray("data")) {
            post("/v2/cs/lotteryLabels", other, "lotteryProductId=" + product.getAsJsonObject().get("lotteryProductId").getAsString());
        }
        ShopLuckDrawFragment tab = openTab();
        // Logged out, the cash text shows the login prompt instead of an amount.
        assertEquals("登录领现金", tab.withdrawText.getText().toString());
        waitUntil(() -> shown(tab.requireActivity(), LotteryRecommendPopup.class) != null);
        List<String> shownTexts = texts(shown(tab.requireActivity(), LotteryRecommendPopup.class));
        // The pattern needs a count of at least 1 with no leading zero, so a product without
        // participants would fail.
        assertTrue(shownTexts.toString(), shownTexts.stream().anyMatch(t -> t.matches("累计[1-9]\\d*人参与抽奖")));
    }

    @Test
    public void loggedInTheTabShowsTheCashAndAReachedRulesRedPacket() throws Exception {
        String phone = newPhone();
        String me = loginAs(phone);
        String token = server.loginToken(phone);
        server.setBalance(me, 12.5);
        // The second product (index 1) from page 1 of type 1.
        String id = get("/v2/publics/lotteryProducts?type=1&page=1", null).getAsJsonArray("data").get(1).getAsJsonObject()
                .get("lotteryProductId").getAsString();
        // Six codes for this user on that product.
        for (int i = 0; i < 6; i++) {
            post("/v2/cs/lotteryLabels", token, "lotteryProductId=" + id);
        }
        ShopLuckDrawFragment tab = openTab();
        // startsWith allows more text after the 12.5 set just above.
        waitUntil(() -> tab.withdrawText.getText().toString().startsWith("现金 12.5"));
        // six codes reach the first rule: its red packet opens and credits the bonus once
        waitUntil(() -> tab.redPacketPopup != null);
        // The balance rises from 12.5 to 13.0, a bonus of 0.5. Exact double equality holds because
        // both values are exact in binary.
        waitUntil(() -> server.balance(me) == 13.0);
    }

    @Test
    public void theDanmakuShowsTheRecentWinAndReloadsEveryFiveSeconds() {
        ShopLuckDrawFragment tab = openTab();
        // The danmaku container is looked up in the tab's own view.
        View danmaku = tab.getView().findViewById(R.id.danmaku_container);
        waitUntil(() -> texts(danmaku).contains("小鱼 抽中平板电脑"));
        // The request count is read only after the first win is shown. The main looper then
        // advances five seconds of fake time, and a higher count proves the endpoint was polled
        // again.
        int polled = server.requestCount("/v2/publics/lotteryLabels/matches");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil(() -> server.requestCount("/v2/publics/lotteryLabels/matches") > polled);
    }

    @Test
    public void aProductsDetailShowsItsNameAndPrice() {
        ShopLuckDrawDetailFragment detail = openDetail(openTab());
        View page = detail.getView();
        assertEquals("游戏机", text(page, R.id.tv_product_title));
        // The price only has to contain 199, leaving room for formatting around it.
        assertTrue(text(page, R.id.tv_price), text(page, R.id.tv_price).contains("199"));
    }

    @Test
    public void aLoggedInDrawShowsTheCodeTheStandInStoredForTheUser() throws Exception {
        String phone = newPhone();
        loginAs(phone);
        ShopLuckDrawDetailFragment detail = openDetail(openTab());
        // key_id in the detail fragment's arguments is the lottery product id used for the label
        // lookup below.
        String id = detail.getArguments().getString("key_id");
        // Counting before the click lets the assertion below see exactly one new notice request.
        int notices = server.requestCount("/v1/publics/devices/notice");
        detail.getView().findViewById(R.id.iv_btn_luck_draw).performClick();
        // the loading dialog and the device notice, then (the ad reports finished) the code
        assertTrue(shown(detail.requireActivity(), LotteryLoadingDialog.class) != null);
        waitUntil(() -> shown(detail.requireActivity(), LotteryCodePopup.class) != null);
        assertEquals(notices + 1, server.requestCount("/v1/publics/devices/notice"));
        // A single draw stores exactly one seven-digit code for this user.
        List<String> labels = labels(id, server.loginToken(phone));
        assertEquals(1, labels.size());
        assertTrue(labels.get(0).matches("\\d{7}"));
        // Joins every text in the code popup's list, so the code is found whether it is shown as
        // one text or one text per digit.
        String digits = String.join("", texts(shown(detail.requireActivity(), LotteryCodePopup.class).findViewById(R.id.recycler_view)));
        assertTrue(digits, digits.contains(labels.get(0)));
    }

    @Test
    public void drawingPastTheLimitIsRefusedWithTheMessage() throws Exception {
        String phone = newPhone();
        loginAs(phone);
        String token = server.loginToken(phone);
        ShopLuckDrawFragment tab = openTab();
        // The first product on page 0. Six accepted posts fill this user's limit on it before the
        // detail page opens.
        String id = category(tab).adapter.getData().get(0).getLotteryProductId();
        for (int i = 0; i < 6; i++) {
            assertEquals(200, post("/v2/cs/lotteryLabels", token, "lotteryProductId=" + id).get("code").getAsInt());
        }
        // The seventh post is refused; only its message is checked.
        assertEquals("每人最多获得6个抽奖码", post("/v2/cs/lotteryLabels", token, "lotteryProductId=" + id).get("msg").getAsString());

        ShopLuckDrawDetailFragment detail = openDetail(tab);
        detail.getView().findViewById(R.id.fl_left_top_container).performClick();
        // idle drains the main looper so the toast from the click is recorded before lastToast
        // reads it.
        idle();
        assertEquals("此商品开奖码已满，去看看别的商品吧", lastToast());
        // Still six codes: the refused attempts added none.
        assertEquals(6, labels(id, token).size());
        // with six codes back leaves at once, without a retain popup
        detail.requireActivity().onBackPressed();
        // isFinishing is already true straight after onBackPressed.
        assertTrue(detail.requireActivity().isFinishing());
    }

    @Test
    public void backWithoutCodesShowsTheRetainPopupOnceThenLeaves() {
        ShopLuckDrawDetailFragment detail = openDetail(openTab());
        Activity page = detail.requireActivity();
        // The first back shows the retain popup and keeps the page.
        page.onBackPressed();
        waitUntil(() -> shown(page, LotteryRetainNoCardPopup.class) != null);
        assertFalse(page.isFinishing());
        // back closes the popup; the next back leaves without a second one
        page.onBackPressed();
        // idle lets the popup finish closing before it is looked up again.
        idle();
        assertNull(shown(page, LotteryRetainNoCardPopup.class));
        assertFalse(page.isFinishing());
        // The third back finishes the page with no popup in between.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void loggedOutTheDrawAsksForTheLogin() {
        ShopLuckDrawDetailFragment detail = openDetail(openTab());
        detail.getView().findViewById(R.id.iv_btn_luck_draw).performClick();
        waitUntil(() -> shown(detail.requireActivity(), LotteryCodePopup.class) != null);
        // Confirming in the code popup while logged out starts the login screen. Any activity
        // whose simple name contains Login passes.
        shown(detail.requireActivity(), LotteryCodePopup.class).findViewById(R.id.tv_confirm).performClick();
        Activity login = next();
        assertTrue(login.getClass().getName(), login.getClass().getSimpleName().contains("Login"));
    }

    // ------------------------------------------------------------------ screens

    private ShopLuckDrawFragment openTab() {
        // The arguments built by the fragment's own newInstance are passed through createIntent,
        // so the hosted fragment starts with them.
        FragmentActivity host = start(SingleFragmentActivity.class,
                SingleFragmentActivity.createIntent(app(), ShopLuckDrawFragment.class, ShopLuckDrawFragment.newInstance().getArguments()));
        ShopLuckDrawFragment tab = fragment(host, ShopLuckDrawFragment.class);
        // Three pages in the pager adapter means the categories arrived and the pager was filled.
        waitUntil(() -> tab.viewPager.getAdapter() != null && tab.viewPager.getAdapter().getItemCount() == 3);
        return tab;
    }

    private LotteryCategoryFragment category(ShopLuckDrawFragment tab) {
        // First waits until at least one category fragment has loaded data.
        waitUntil(() -> {
            for (var f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof LotteryCategoryFragment c && c.adapter != null && !c.adapter.getData().isEmpty()) {
                    return true;
                }
            }
            return false;
        });
        for (var f : tab.getChildFragmentManager().getFragments()) {
            // Returns the first category fragment in the child manager, but only while the pager's
            // current item is 0. Otherwise it falls through to the AssertionError.
            if (f instanceof LotteryCategoryFragment c && "0".equals(String.valueOf(tab.viewPager.getCurrentItem()))) {
                return c;
            }
        }
        throw new AssertionError("no category page");
    }

    private ShopLuckDrawDetailFragment openDetail(ShopLuckDrawFragment tab) {
        // The list must be laid out before child 0 exists. The click starts a new activity, which
        // next returns.
        RecyclerView list = category(tab).recyclerView;
        layout(list);
        list.getChildAt(0).performClick();
        ShopLuckDrawDetailFragment detail = fragment(next(), ShopLuckDrawDetailFragment.class);
        // An empty title means the product data has not arrived yet.
        waitUntil(() -> !text(detail.getView(), R.id.tv_product_title).isEmpty());
        // Laid out so its buttons can receive clicks.
        layout(detail.getView());
        return detail;
    }

    private static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> labels(String lotteryId, String token) throws Exception {
        // Reads the labels array of the product detail as seen with the given token, one string
        // per code.
        JsonArray array = get("/v2/publics/lotteryProducts/" + lotteryId, token).getAsJsonObject("data").getAsJsonArray("labels");
        List<String> labels = new ArrayList<>();
        array.forEach(e -> labels.add(e.getAsString()));
        return labels;
    }
}
