/*
 * Tests the shop screens reached from MainActivity and its home tab, checking both the UI and the
 * test server's state. openHome finds HomeFragment2 among MainActivity's adapter pages and waits
 * for award group sets and banners. set scrolls the home list to the row of a given group set.
 * openSearch taps the search flipper to open BaseSearchActivity. openProductDetail goes from the
 * first card's H5 page through a bridge jumpToPage message to ProductDetailFragment. taskFinished
 * and preference read server state with a user's token to confirm that a UI action was stored. Two
 * tests change shared state: one clears the push agent singleton, and one points AppConfig.hostUrl
 * at a path with no service, then restores it.
 */
package com.brirelio.qeforce.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConfig;
import app.core.BaseFragment2;
import app.core.FullscreenH5WebFragment;
import app.core.HomeFragment;
import app.core.HomeFragment2;
import app.core.ProductDetailFragment;
import app.core.ProductListFragment;
import app.core.ProductSearchFragment;
import app.core.SearchResultFragment;
import app.core.ShopAwardListFragment;
import app.core.ShopBrandDetailFragment;
import app.core.SuggestFragment;

import com.brirelio.basemodule.activity.BaseSearchActivity;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.fragment.popup.CommonVideoPopup;
import com.brirelio.basemodule.router.RouterHelper;
import com.brirelio.qeforce.MainActivity;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.ui.ShopProductsSearchActivity;
import com.brirelio.shopmodule.ui.popup.ShopProductParamsPopup;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.yc.video.config.ConstantKeys;
import com.yc.video.player.OnVideoStateListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/**
 * From the main screen: the home tab's award groups and banners, a category's groups
 * ("all"), a product's detail (reached from an award group's H5 page) with its preference, and
 * the search with its four result tabs.
 */
public class ShopHomeTest extends ShopTestBase {

    @Test
    public void homeListsTheGroupsByCategoryAndTheBannersAndACardOpensItsPage() {
        HomeFragment2 home = openHome();
        // The four group sets' category names, in order.
        assertEquals(List.of("手办", "盲盒", "周边", "卡牌"), home.activitySets.stream().map(s -> s.getCategory().getName()).toList());
        // Exactly three banners.
        assertEquals(3, home.banners.size());
        List<String> shown = texts(home.recyclerView);
        // The list shows both the first category title and the first group's name.
        assertTrue(shown.toString(), shown.contains("手办") && shown.contains("星之少女 一番赏"));
        // the search flipper shows base data's search words
        assertEquals(3, home.searchFlipper.getChildCount());
        // gift-pack progress and the member task entry
        waitUntil(() -> "首次开赏".contentEquals(home.taskName.getText()) && home.giftTitle.getText().length() > 0);
        assertEquals("新人专享三重礼", home.giftTitle.getText().toString());
        // The third task text is empty.
        assertEquals(List.of("1次", "3次", ""), List.of(home.firstTaskText.getText().toString(),
                home.secondTaskText.getText().toString(), home.thirdTaskText.getText().toString()));

        // the category's icon shows, its image loading
        ImageView icon = set(home, 0).findViewById(R.id.iv_award_category_hot);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // A non-null drawable means an image was set on the icon.
        assertNotNull(icon.getDrawable());

        RecyclerView cards = set(home, 0).findViewById(R.id.rv_activity);
        layout(cards);
        cards.getChildAt(0).performClick();
        Activity page = next();
        FullscreenH5WebFragment web = fragment(page, FullscreenH5WebFragment.class);
        // The URL of the first activity in the first group set, which is the card clicked above.
        String url = home.activitySets.get(0).getActivities().get(0).getActivityUrl();
        String opened = web.getArguments().getString("key_url");
        // startsWith leaves room for anything appended after the activity's URL.
        assertTrue(opened, opened.startsWith(url));
    }

    @Test
    public void loggedInHomeShowsTheNewCardsAndTheCouponNoticeAndTheGroupButtonFinishesItsTask() throws Exception {
        String phone = newPhone();
        loginAs(phone);
        HomeFragment2 home = openHome();
        // the new user's welcome coupons: the new-cards popup, and the one expiring within a day
        waitUntil(() -> home.addAssetsPopup != null && home.noticeContainer.getVisibility() == View.VISIBLE);
        assertTrue(home.addAssetsPopup.isShow());

        String token = server.loginToken(phone);
        // The result of tapping the group-entry button is checked on the server with this user's
        // token.
        home.getView().findViewById(R.id.iv_enter_group).performClick();
        // Polls the member tasks until the one with id 9 reports finished.
        waitUntil(() -> taskFinished("9", token));
    }

    @Test
    public void theGuideVideoButtonPlaysTheGuideAndThePopupClosesAndFreesThePlayerAtItsEnd() {
        HomeFragment2 home = openHome();
        home.getView().findViewById(R.id.iv_top_use).performClick();
        waitUntil(() -> shown(home.requireActivity(), CommonVideoPopup.class) != null);
        CommonVideoPopup popup = shown(home.requireActivity(), CommonVideoPopup.class);
        // The player sits directly in the popup's player_container.
        assertSame(popup.findViewById(R.id.player_container), popup.player.getParent());
        List<Integer> states = new ArrayList<>();
        // The listener only records states from the moment it is added. PLAYING and COMPLETED must
        // still both be among them.
        popup.player.addOnStateChangeListener(new OnVideoStateListener() {
            @Override
            public void onPlayModeChanged(int playerMode) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                states.add(playState);
            }
        });
        // The popup closing by itself marks the end of the video. The recorded states are checked
        // afterwards.
        waitUntil(() -> !popup.isShow());
        assertTrue(states.toString(), states.contains(ConstantKeys.CurrentState.STATE_PLAYING));
        assertTrue(states.toString(), states.contains(ConstantKeys.CurrentState.STATE_COMPLETED));
        // closed, the popup frees the player
        assertEquals(ConstantKeys.CurrentState.STATE_IDLE, popup.player.getPlayState());
    }

    @Test
    public void theCatalogueListsACategorysProducts() {
        // HomeFragment opened on its own in SingleFragmentActivity, with null arguments.
        Activity host = start(SingleFragmentActivity.class, SingleFragmentActivity.createIntent(app(), HomeFragment.class, null));
        HomeFragment catalogue = fragment(host, HomeFragment.class);
        // Four pages, one per category.
        waitUntil(() -> catalogue.pagerAdapter != null && catalogue.pagerAdapter.getCount() == 4);
        assertEquals("手办", catalogue.pagerAdapter.getPageTitle(0).toString());
        // The adapter's fragment for the first category.
        ProductListFragment products = (ProductListFragment) catalogue.pagerAdapter.getItem(0);
        waitUntil(() -> products.adapter != null && !products.adapter.getData().isEmpty());
        assertEquals(List.of("星之少女 手办", "小熊 挂件"), products.adapter.getData().stream().map(p -> p.getName()).toList());
    }

    @Test
    public void theProductSearchPageListsTheKeysProductsAndSearchesANewKey() {
        Activity main = startMain();
        // Opens the product search with a starting key.
        RouterHelper.getShopRouter().goShopProductSearchActivity(main, "手办");
        ShopProductsSearchActivity page = (ShopProductsSearchActivity) next();
        ProductSearchFragment products = fragment(page, ProductSearchFragment.class);
        waitUntil(() -> products.adapter != null && !products.adapter.getData().isEmpty());
        // Only one product matches the starting key.
        assertEquals(List.of("星之少女 手办"), products.adapter.getData().stream().map(p -> p.getName()).toList());

        EditText field = page.findViewById(R.id.et_search);
        field.setText("卡牌");
        // IME_ACTION_SEARCH acts as the keyboard's search key.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait needs both a size of 1 and the new name, so the old one-item list cannot
        // satisfy it.
        waitUntil(() -> products.adapter.getData().size() == 1 && "银河 卡牌套装".equals(products.adapter.getData().get(0).getName()));
    }

    @Test
    public void aShopLinkOpensTheShopsPageWithItsNameAndOnlyItsProducts() throws Exception {
        // the push SDK stand-in is one per process: this test's application gets a fresh one
        java.lang.reflect.Field agent = PushAgent.class.getDeclaredField("instance");
        // Same reset as in the other push test: a null static field makes getInstance build a new
        // agent.
        agent.setAccessible(true);
        agent.set(null, null);
        startMain();
        // The shop object is taken from the first product found by keyword and sent whole,
        // serialized, as modelData.
        JsonObject shop = get("/v2/publics/products?keywords=" + URLEncoder.encode("星之少女", "UTF-8"), null)
                .getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonObject("shop");
        PushAgent.getInstance(app()).deliverClick(new UMessage(new JSONObject().put("after_open", UMessage.NOTIFICATION_GO_CUSTOM)
                .put("extra", new JSONObject().put("modelType", "shop").put("modelData", shop.toString()))));
        // next returns the activity that the push click started.
        ShopBrandDetailFragment page = fragment(next(), ShopBrandDetailFragment.class);
        // The shop's product list loads after the page opens.
        waitUntil(() -> page.adapter != null && !page.adapter.getData().isEmpty());
        assertEquals("星愿旗舰店", page.titleNameView.getText().toString());
        // the shop's products only: 萌兔 盲盒 is the other shop's
        assertEquals(List.of("星之少女 手办", "夜行者 徽章", "小熊 挂件"), page.adapter.getData().stream().map(p -> p.getName()).toList());
    }

    @Test
    public void allListsTheCategorysGroupsAndPagesOn() {
        HomeFragment2 home = openHome();
        // The fourth category's id.
        String category = home.activitySets.get(3).getCategory().getId();
        // Sixteen added groups plus the one the category already holds (机甲 一番赏, per the check
        // below) make 17. That is more than the 15 rows of the first page.
        for (int i = 1; i <= 16; i++) {
            server.addActivity("卡牌 翻页赏 " + i, category);
        }
        // opened while the host setting points where the server has no service, the first page
        // fails: the error shows, and once the server answers again a tap on it loads the list
        AppConfig.hostUrl = server.url() + "/offline";
        set(home, 3).findViewById(R.id.ll_all).performClick();
        ShopAwardListFragment list = fragment(next(), ShopAwardListFragment.class);
        waitUntil(() -> texts(list.getStatusLayout()).contains("加载失败，点击重试"));
        // Restored before the retry; otherwise the retry would fail as well.
        AppConfig.hostUrl = server.url();
        // tap sends a touch event rather than calling performClick.
        tap(list.requireActivity(), list.getStatusLayout());
        waitUntil(() -> list.adapter != null && list.adapter.getData().size() >= 15);
        assertTrue(texts(list.getTitleBar()).contains("卡牌"));
        // Exactly 15 on the first page.
        assertEquals(15, list.adapter.getData().size());
        // scrolling to the end loads the second page
        RecyclerView rows = list.recyclerView;
        layout(rows);
        // Scrolls to the last loaded row (index 14) and lays out again so the list reaches its
        // end.
        rows.scrollToPosition(14);
        layout(rows);
        // 15 + 2 = 17: the second page holds the remaining two groups.
        waitUntil(() -> list.adapter.getData().size() == 17);
        assertTrue(list.adapter.getData().stream().allMatch(a -> a.getName().equals("机甲 一番赏") || a.getName().startsWith("卡牌 翻页赏")));
        // the loaded list shows no status layer, so a finger's tap on a group opens its page
        // (once the pull layout has settled: it takes no touch while it finishes)
        assertFalse(list.getStatusLayout().isShow());
        waitUntil(() -> list.refreshLayout.getState() == RefreshState.None);
        rows.scrollToPosition(0);
        layout(rows);
        // A touch on the first row after scrolling back to the top.
        tap(list.requireActivity(), rows.getChildAt(0));
        FullscreenH5WebFragment web = fragment(next(), FullscreenH5WebFragment.class);
        // The opened URL begins with the first row's activity URL.
        assertTrue(web.getArguments().getString("key_url").startsWith(list.adapter.getItem(0).getActivityUrl()));
    }

    @Test
    public void productDetailShowsTheProductAndTheWantChoiceTogglesOnTheStandIn() throws Exception {
        String phone = newPhone();
        loginAs(phone);
        ProductDetailFragment detail = openProductDetail();
        // The product id held by the detail fragment, used for the server reads.
        String productId = detail.productId;
        assertEquals("星之少女 手办", detail.productTitle.getText().toString());
        assertTrue(detail.priceStart.getText().toString(), detail.priceStart.getText().toString().contains("129"));

        String token = server.loginToken(phone);
        // ll_want_layout sets 1 and ll_normal_layout sets 3, checked both locally in
        // selectedPreference and on the server as preferenceValue.
        detail.getView().findViewById(R.id.ll_want_layout).performClick();
        waitUntil(() -> detail.selectedPreference == 1);
        assertEquals(1, preference(productId, token));
        detail.getView().findViewById(R.id.ll_normal_layout).performClick();
        waitUntil(() -> detail.selectedPreference == 3);
        assertEquals(3, preference(productId, token));
    }

    @Test
    public void loggedOutTheWantChoiceAsksForTheLogin() throws Exception {
        ProductDetailFragment detail = openProductDetail();
        detail.getView().findViewById(R.id.ll_want_layout).performClick();
        Activity login = next();
        assertTrue(login.getClass().getName(), login.getClass().getSimpleName().contains("Login"));
        // Stays 0: the click only opened the login screen.
        assertEquals(0, detail.selectedPreference);
    }

    @Test
    public void detailsParamsPopupAndItsGroups() throws Exception {
        ProductDetailFragment detail = openProductDetail();
        detail.getView().findViewById(R.id.ll_params).performClick();
        waitUntil(() -> shown(detail.requireActivity(), ShopProductParamsPopup.class) != null);
        List<String> params = texts(shown(detail.requireActivity(), ShopProductParamsPopup.class));
        // The material label and its value are shown, and the brand label is absent.
        assertTrue(params.toString(), params.contains("材质：") && params.contains("PVC") && !params.contains("品牌："));

        // The groups opened from the detail page must include this product's group and leave out
        // 萌兔 扭蛋机.
        detail.getView().findViewById(R.id.ll_at_award).performClick();
        ShopAwardListFragment groups = fragment(next(), ShopAwardListFragment.class);
        waitUntil(() -> groups.adapter != null && !groups.adapter.getData().isEmpty());
        assertEquals("星之少女 一番赏", groups.adapter.getData().get(0).getName());
        assertTrue(groups.adapter.getData().stream().allMatch(a -> !a.getName().contains("萌兔 扭蛋机")));
    }

    @Test
    public void aSearchWordGivesResultsInEachOfTheFourTabs() throws Exception {
        // Adds a group in the first activity's category and a reselling item from another phone,
        // both containing the word, so each tab has a match.
        server.addActivity("小鱼 一番赏", get("/v2/publics/activities", null).getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonObject("category").get("id").getAsString());
        server.addReselling("13800000002", "小鱼的转卖 徽章", 20);
        BaseSearchActivity search = openSearch();
        search.searchEditText.setText("小鱼");
        search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // idle lets the search run. The results sit in suggestFragment, which must now be visible.
        idle();
        SearchResultFragment results = search.suggestFragment;
        assertFalse(results.isHidden());
        // One expected text per tab, in tab order.
        String[] expected = {"小鱼 一番赏", "小鱼", "小鱼的转卖 徽章", "小鱼的出物赏 1"};
        for (int i = 0; i < 4; i++) {
            // Selecting each tab in turn lets that page load before its view is searched.
            results.viewPager.setCurrentItem(i);
            BaseFragment2<?> tab = results.pagerAdapter.getItem(i);
            String want = expected[i];
            waitUntil(() -> tab.getView() != null && texts(tab.getView()).contains(want));
        }
    }

    @Test
    public void aNewWordOnTheGroupsTabListsItsGroups() {
        BaseSearchActivity search = openSearch();
        // Each row is a word followed by the group names it should list. The last row has no
        // names, so an empty list is expected.
        for (String[] wordAndGroups : new String[][]{{"扭蛋机", "萌兔 扭蛋机"}, {"组合赏", "银河 组合赏"}, {"无此赏组"}}) {
            search.searchEditText.setText(wordAndGroups[0]);
            search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The first tab's fragment is fetched again for each word.
            ShopAwardListFragment groups = (ShopAwardListFragment) search.suggestFragment.pagerAdapter.getItem(0);
            List<String> want = List.of(wordAndGroups).subList(1, wordAndGroups.length);
            // server.quietFor(300) must also pass, not just the list match, before the word counts
            // as done.
            waitUntil(() -> groups.adapter != null && server.quietFor(300)
                    && want.equals(groups.adapter.getData().stream().map(a -> a.getName()).toList()));
        }
    }

    @Test
    public void aHotWordIsSearched() {
        BaseSearchActivity search = openSearch();
        SuggestFragment suggest = fragment(search, SuggestFragment.class);
        // Three hot-word tags.
        waitUntil(() -> suggest.tagLayout.getChildCount() == 3);
        suggest.tagLayout.getChildAt(0).performClick();
        idle();
        // Tapping a tag puts its word in the field and runs the search.
        assertEquals("一番赏", search.searchEditText.getText().toString());
        BaseFragment2<?> groups = search.suggestFragment.pagerAdapter.getItem(0);
        waitUntil(() -> groups.getView() != null && texts(groups.getView()).contains("星之少女 一番赏"));
    }

    @Test
    public void anEmptySearchFieldSendsNoRequest() {
        BaseSearchActivity search = openSearch();
        // Counting before the search lets the final assertion prove that no request was sent.
        int before = server.requestCount("/v2/publics/search");
        search.searchEditText.setText("");
        search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals("搜索内容不能为空哦~", lastToast());
        // The results stay hidden for an empty word.
        assertTrue(search.suggestFragment.isHidden());
        assertEquals(before, server.requestCount("/v2/publics/search"));
    }

    // ------------------------------------------------------------------ screens

    private HomeFragment2 openHome() {
        MainActivity main = startMain();
        HomeFragment2 home = null;
        // If several pages were HomeFragment2, the last one found is kept.
        for (int i = 0; i < main.adapter.getCount(); i++) {
            if (main.adapter.getItem(i) instanceof HomeFragment2 h) {
                home = h;
            }
        }
        assertNotNull(home);
        // Copied to an effectively final local so the lambda can use it.
        HomeFragment2 tab = home;
        waitUntil(() -> tab.activitySets.size() > 0 && tab.banners.size() > 0);
        // Laid out so the rows exist for set and for clicks.
        layout(tab.recyclerView);
        return tab;
    }

    /** The row of the home list showing the n-th award group set. */
    private static View set(HomeFragment2 home, int n) {
        RecyclerView list = home.recyclerView;
        String name = home.activitySets.get(n).getCategory().getName();
        // Up to eight rounds of layout, scan and an 800-pixel scroll. Rows are matched by their
        // category title, and the method throws if none matches within those rounds.
        for (int scroll = 0; scroll < 8; scroll++) {
            layout(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView title = row.findViewById(R.id.tv_award_category_title);
                // contentEquals compares the title's CharSequence with the name without converting
                // it.
                if (title != null && name.contentEquals(title.getText())) {
                    return row;
                }
            }
            list.scrollBy(0, 800);
        }
        throw new AssertionError("no row of " + name);
    }

    private BaseSearchActivity openSearch() {
        HomeFragment2 home = openHome();
        // The flipper opens the search page as a new activity.
        home.searchFlipper.performClick();
        return (BaseSearchActivity) next();
    }

    /** Home, the first card's H5 page, and the page's jump to its product (as the page's script asks). */
    private ProductDetailFragment openProductDetail() throws Exception {
        HomeFragment2 home = openHome();
        RecyclerView cards = set(home, 0).findViewById(R.id.rv_activity);
        layout(cards);
        cards.getChildAt(0).performClick();
        Activity page = next();
        FullscreenH5WebFragment web = fragment(page, FullscreenH5WebFragment.class);
        // webView is needed below to deliver the bridge message.
        waitUntil(() -> web.webView != null);
        // The product id comes from the server's first keyword result.
        String productId = get("/v2/publics/products?keywords=" + URLEncoder.encode("星之少女", "UTF-8"), null)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("productId").getAsString();
        // Feeds the bridge a message as the page's script would. params is serialized inside data,
        // and data is serialized inside the message; callbackId names the callback for the answer.
        web.webView.handleMessage(new JSONObject().put("handlerName", "doActionsCalledByJS")
                .put("data", new JSONObject().put("action", "jumpToPage").put("pageName", "productDetailPage")
                        .put("params", new JSONObject().put("productId", productId).toString()).toString())
                .put("callbackId", "cb_detail").toString());
        ProductDetailFragment detail = fragment(next(), ProductDetailFragment.class);
        // The product has loaded once the fragment's product field is set.
        waitUntil(() -> detail.product != null);
        layout(detail.getView());
        return detail;
    }

    private static boolean taskFinished(String task, String token) {
        // Any failure from the request or the parsing is rethrown as an AssertionError, so the
        // method declares no checked exception and can be called inside waitUntil's condition.
        try {
            for (var t : get("/v1/publics/memberTasks", token).getAsJsonObject("data").getAsJsonArray("memberTasks")) {
                if (task.equals(t.getAsJsonObject().get("memberTaskId").getAsString())) {
                    return t.getAsJsonObject().get("finished").getAsBoolean();
                }
            }
            // false when the task is not listed, so a wait keeps polling.
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int preference(String productId, String token) throws Exception {
        // The preferenceValue stored for this product as seen with the user's token.
        return get("/v2/publics/products/" + productId, token).getAsJsonObject("data").get("preferenceValue").getAsInt();
    }
}
