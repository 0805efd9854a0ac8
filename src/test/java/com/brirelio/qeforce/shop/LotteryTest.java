package com.brirelio.qeforce.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Issue 7: the lottery tab (ShopLuckDrawFragment, hosted as MainActivity hosts it when the build
 * has the lottery part: this build's BuildConfig.HAS_LOTEERY is false, so the main screen has no
 * lottery tab) and a lottery product's detail with the draw.
 */
public class LotteryTest extends ShopTestBase {

    @Test
    public void theTabListsTheLotteryProductsByCategory() {
        ShopLuckDrawFragment tab = openTab();
        List<String> tabs = texts(tab.tabLayout);
        assertTrue(tabs.toString(), tabs.containsAll(List.of("热门", "数码", "潮玩")));
        LotteryCategoryFragment first = category(tab);
        List<String> names = first.adapter.getData().stream().map(LotteryBean::getName).toList();
        assertEquals(List.of("游戏机", "潮玩公仔"), names);
    }

    @Test
    public void aProductsDetailShowsItsNameAndPrice() {
        ShopLuckDrawDetailFragment detail = openDetail(openTab());
        View page = detail.getView();
        assertEquals("游戏机", text(page, R.id.tv_product_title));
        assertTrue(text(page, R.id.tv_price), text(page, R.id.tv_price).contains("199"));
    }

    @Test
    public void aLoggedInDrawShowsTheCodeTheStandInStoredForTheUser() throws Exception {
        String phone = newPhone();
        loginAs(phone);
        ShopLuckDrawDetailFragment detail = openDetail(openTab());
        String id = detail.getArguments().getString("key_id");
        detail.getView().findViewById(R.id.iv_btn_luck_draw).performClick();
        waitUntil(() -> shown(detail.requireActivity(), LotteryCodePopup.class) != null);
        List<String> labels = labels(id, server.loginToken(phone));
        assertEquals(1, labels.size());
        assertTrue(labels.get(0).matches("\\d{7}"));
        String digits = String.join("", texts(shown(detail.requireActivity(), LotteryCodePopup.class).findViewById(R.id.recycler_view)));
        assertTrue(digits, digits.contains(labels.get(0)));
    }

    @Test
    public void drawingPastTheLimitIsRefusedWithTheMessage() throws Exception {
        String phone = newPhone();
        loginAs(phone);
        String token = server.loginToken(phone);
        ShopLuckDrawFragment tab = openTab();
        String id = category(tab).adapter.getData().get(0).getLotteryProductId();
        for (int i = 0; i < 6; i++) {
            assertEquals(200, post("/v2/cs/lotteryLabels", token, "lotteryProductId=" + id).get("code").getAsInt());
        }
        assertEquals("每人最多获得6个抽奖码", post("/v2/cs/lotteryLabels", token, "lotteryProductId=" + id).get("msg").getAsString());

        ShopLuckDrawDetailFragment detail = openDetail(tab);
        detail.getView().findViewById(R.id.fl_left_top_container).performClick();
        idle();
        assertEquals("此商品开奖码已满，去看看别的商品吧", lastToast());
        assertEquals(6, labels(id, token).size());
    }

    @Test
    public void loggedOutTheDrawAsksForTheLogin() {
        ShopLuckDrawDetailFragment detail = openDetail(openTab());
        detail.getView().findViewById(R.id.iv_btn_luck_draw).performClick();
        waitUntil(() -> shown(detail.requireActivity(), LotteryCodePopup.class) != null);
        shown(detail.requireActivity(), LotteryCodePopup.class).findViewById(R.id.tv_confirm).performClick();
        Activity login = next();
        assertTrue(login.getClass().getName(), login.getClass().getSimpleName().contains("Login"));
    }

    // ------------------------------------------------------------------ screens

    private ShopLuckDrawFragment openTab() {
        FragmentActivity host = start(SingleFragmentActivity.class,
                SingleFragmentActivity.createIntent(app(), ShopLuckDrawFragment.class, ShopLuckDrawFragment.newInstance().getArguments()));
        ShopLuckDrawFragment tab = fragment(host, ShopLuckDrawFragment.class);
        waitUntil(() -> tab.viewPager.getAdapter() != null && tab.viewPager.getAdapter().getItemCount() == 3);
        return tab;
    }

    private LotteryCategoryFragment category(ShopLuckDrawFragment tab) {
        waitUntil(() -> {
            for (var f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof LotteryCategoryFragment c && c.adapter != null && !c.adapter.getData().isEmpty()) {
                    return true;
                }
            }
            return false;
        });
        for (var f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof LotteryCategoryFragment c && "0".equals(String.valueOf(tab.viewPager.getCurrentItem()))) {
                return c;
            }
        }
        throw new AssertionError("no category page");
    }

    private ShopLuckDrawDetailFragment openDetail(ShopLuckDrawFragment tab) {
        RecyclerView list = category(tab).recyclerView;
        layout(list);
        list.getChildAt(0).performClick();
        ShopLuckDrawDetailFragment detail = fragment(next(), ShopLuckDrawDetailFragment.class);
        waitUntil(() -> !text(detail.getView(), R.id.tv_product_title).isEmpty());
        layout(detail.getView());
        return detail;
    }

    private static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> labels(String lotteryId, String token) throws Exception {
        JsonArray array = get("/v2/publics/lotteryProducts/" + lotteryId, token).getAsJsonObject("data").getAsJsonArray("labels");
        List<String> labels = new ArrayList<>();
        array.forEach(e -> labels.add(e.getAsString()));
        return labels;
    }
}
