/*
 * Exercises the resell market through the app's screens with Robolectric. Listings are seeded on
 * the test server with server.addReselling; then the main screen's output tab or another page is
 * opened and its views are clicked as a user would. Results are checked in fragment fields such as
 * items, output and profile, and also by reading the server back with get and post under a user's
 * login token. Some flows enter midway through RouterHelper's shop router, as a chat card would,
 * and IM messages are read from V2TIMManager's history. The helpers at the end find a listing's
 * row, check the price order, open a detail page and place an order over HTTP.
 */
package com.brirelio.qeforce.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.core.EmptyStateView;
import app.core.MineFragment;
import app.core.OrderCommentFragment;
import app.core.OutputListFragment;
import app.core.ResellingSelectFragment;
import app.core.ShopOutputDetailV2Fragment;
import app.core.ShopOutputSelectFragment;
import app.core.ShopUserOutputFragment;

import com.brirelio.basemodule.fragment.popup.CommonConfirmPopup;
import com.brirelio.basemodule.fragment.popup.CommonOperatorPopup;
import com.brirelio.basemodule.router.RouterHelper;
import com.brirelio.basemodule.service.IShopService;
import com.brirelio.commentmodule.CommentFragment;
import com.brirelio.immodule.ui.ImC2CChatActivity;
import com.brirelio.qeforce.MainActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.ui.output.ShopModifyPriceFragment;
import com.brirelio.shopmodule.ui.output.ShopMyOutputListFragment;
import com.brirelio.shopmodule.ui.output.ShopOutputClosePopup;
import com.brirelio.shopmodule.ui.output.ShopOutputHomeFragment;
import com.brirelio.shopmodule.ui.output.ShopPublishPopup;
import com.brirelio.shopmodule.ui.output.ShopResellScreenPopup;
import com.brirelio.shopmodule.ui.popup.ShopBalancePayPopup;
import com.brirelio.shopmodule.ui.popup.ShopOrderPayFullPopup;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/** The output (resell market) tab: lists, detail, close, buy and rate, price change, shop page. */
public class OutputTest extends MarketTestBase {

    @Test
    public void theOutputTabListsTheListingsAndResortsByPrice() {
        loginAs("13900000951");
        // addReselling returns the new listing's id. Here the listing belongs to SELLER at price
        // 3.
        String id = server.addReselling(SELLER, "排序用 出物", 3);
        OutputListFragment list = outputList(main());
        assertTrue(indexOf(list, id) >= 0);
        assertFalse(list.getStatusLayout().isShow());

        list.requireView().findViewById(R.id.ll_price_sort).performClick();
        // The first tap on the price sort switches to ascending and the second to descending. Each
        // wait holds until the helper reports the order and the reloaded items follow it.
        waitUntil(() -> "priceAsc".equals(list.listHelper.getSortOrder()) && sorted(list, 1) && indexOf(list, id) >= 0);
        list.requireView().findViewById(R.id.ll_price_sort).performClick();
        waitUntil(() -> "priceDesc".equals(list.listHelper.getSortOrder()) && sorted(list, -1));
    }

    @Test
    public void aPriceRangeFiltersTheList() {
        loginAs("13900000952");
        // The prices 77.5 and 78.5 straddle the upper bound of the range 77 to 78 set below. The
        // first falls inside it and the second outside.
        String inside = server.addReselling(SELLER, "区间内 出物", 77.5);
        String outside = server.addReselling(SELLER, "区间外 出物", 78.5);
        MainActivity main = main();
        OutputListFragment list = outputList(main);
        assertTrue(indexOf(list, outside) >= 0);

        list.requireView().findViewById(R.id.ll_screen).performClick();
        idle();
        // The filter popup is added to the activity's content view, which is where shown looks for
        // it.
        ShopResellScreenPopup screen = shown(main, ShopResellScreenPopup.class);
        screen.startPriceEdit.setText("77");
        screen.endPriceEdit.setText("78");
        screen.findViewById(R.id.btn_screen).performClick();
        waitUntil(() -> indexOf(list, outside) < 0 && indexOf(list, inside) >= 0);
        // Every item left in the list, not only the two seeded here, must lie within 77 to 78,
        // bounds included.
        for (int i = 0; i < list.items.size(); i++) {
            assertTrue(list.items.get(i).getPrice() >= 77 && list.items.get(i).getPrice() <= 78);
        }
    }

    @Test
    public void theAwardTabListsProfileActivitiesAndARowOpensItsPage() {
        loginAs("13900000953");
        ShopOutputHomeFragment home = outputTab(main());
        // Page 1 of the pager holds the list of category 3.
        home.viewPager.setCurrentItem(1);
        waitUntil(() -> list(home, "3") != null && !list(home, "3").items.isEmpty());
        OutputListFragment awards = list(home, "3");
        // Each row in this list carries a profile activity id, and tapping the row starts a page
        // whose url ends with that id.
        String activityId = awards.items.get(0).getProfileActivityId();
        assertNotNull(activityId);

        clickRow(awards.recyclerView, 0);
        android.content.Intent page = shadowOf(app()).getNextStartedActivity();
        // The started page carries its url as key_url inside the key_params bundle.
        String url = page.getBundleExtra("key_params").getString("key_url");
        assertTrue(url, url.contains("profileActivity") && url.endsWith("&profileActivityId=" + activityId));
    }

    @Test
    public void theMinePagesOutputEntryListsTheUsersOwnListings() {
        String phone = "13900000939";
        loginAs(phone);
        String id = server.addReselling(phone, "我的 出物", 8);
        MainActivity main = main();
        // Opens the Mine tab by clicking the view of the tab whose data item is a MineFragment.
        for (EmptyStateView tab : main.tabs) {
            if (tab.getDataItem() instanceof MineFragment) {
                tab.view.performClick();
            }
        }
        idle();
        main.findViewById(R.id.fl_mine_output).performClick();
        // The entry starts ShopMyOutputListFragment in a SingleFragmentActivity. Its child list
        // holds only this user's listings, here just the one seeded for this phone.
        ShopMyOutputListFragment mine = nextScreen(ShopMyOutputListFragment.class);
        waitUntil(() -> child(mine) != null && !child(mine).items.isEmpty());
        OutputListFragment list = child(mine);
        assertEquals(1, list.items.size());
        assertEquals(id, list.items.get(0).getResellingId());
    }

    @Test
    public void publishingOffersTheNewListingPage() {
        loginAs("13900000937");
        MainActivity main = main();
        ShopOutputHomeFragment home = outputTab(main);
        home.requireView().findViewById(R.id.iv_publish).performClick();
        idle();
        shown(main, ShopPublishPopup.class).findViewById(R.id.iv_reselling).performClick();
        idle();
        String url = shadowOf(app()).getNextStartedActivity().getBundleExtra("key_params").getString("key_url");
        // The publish popup's reselling entry starts a page whose url names newReselling and ends
        // with pageType=0.
        assertTrue(url, url.contains("newReselling") && url.endsWith("&pageType=0"));
    }

    @Test
    public void aListingsDetailShowsItsPriceAndSellerAndItsOwnerClosesIt() {
        String owner = "13900000931";
        loginAs(owner);
        String id = server.addReselling(owner, "下架用 出物", 66);
        OutputListFragment list = outputList(main());
        ShopOutputDetailV2Fragment detail = detail(list, id);
        assertTrue(detail.priceView.getText().toString().contains("66"));
        assertEquals("用户0931", detail.nicknameView.getText().toString());

        // On the owner's own listing the right button starts the close; the popup's confirm sends
        // it.
        detail.rightButton.performClick();
        idle();
        shown(detail.requireActivity(), ShopOutputClosePopup.class).findViewById(R.id.iv_confirm).performClick();
        // The wait needs the detail page finishing and the list reloaded without this listing but
        // not empty.
        waitUntil(() -> detail.requireActivity().isFinishing() && indexOf(list, id) < 0 && !list.items.isEmpty());
        // The server now reports status 3 for the closed listing.
        assertEquals(3, getObject("/v2/publics/resellings/" + id, server.loginToken(owner)).get("status").getAsInt());
    }

    @Test
    public void aBuyerDiscussesAListingInTheSellersChatAndSendsAnotherListingsCard() {
        loginAs("13900000940");
        String id = server.addReselling(SELLER, "讲价用 出物", 30);
        ShopOutputDetailV2Fragment detail = detail(outputList(main()), id);

        // On someone else's listing the left button opens a chat with the seller, whose message
        // list holds one entry on opening.
        detail.leftButton.performClick();
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        ImC2CChatActivity chat = (ImC2CChatActivity) startNext();
        RecyclerView messages = chat.findViewById(com.brirelio.immodule.R.id.chat_message_layout);
        waitUntil(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 1);

        // the chat's reselling button picks one of the seller's listings on sale and sends its card
        chat.findViewById(com.brirelio.immodule.R.id.reselling_btn).performClick();
        ShopOutputSelectFragment select = nextScreen(ShopOutputSelectFragment.class);
        // The first tab of the select screen lists the seller's listings, with the seeded one
        // first.
        ResellingSelectFragment others = (ResellingSelectFragment) select.tabAdapter.getItem(0);
        waitUntil(() -> others.items != null && !others.items.isEmpty());
        assertEquals(id, others.items.get(0).getResellingId());
        scrollTo(others.recyclerView, 0);
        // The send button of the first row sends that listing's card and finishes the select
        // screen.
        others.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_send).performClick();
        assertTrue(select.requireActivity().isFinishing());
        // The IM history with the seller reaches two messages: the one the chat opened with and
        // the card just sent.
        List<V2TIMMessage> sent = chatWith(server.userId(SELLER));
        waitUntil(() -> sent.size() == 2);
    }

    /** The signed-in user's messages with the user on the IM stand-in (filled when it answers). */
    private static List<V2TIMMessage> chatWith(String userId) {
        // The list is returned before the callback fills it, so callers wait on its size rather
        // than reading it at once. Up to 10 messages are asked for.
        List<V2TIMMessage> messages = new ArrayList<>();
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(userId, 10, null,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> list) {
                        messages.addAll(list);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // The error surfaces as an AssertionError thrown from the callback.
                        throw new AssertionError(desc);
                    }
                });
        return messages;
    }

    @Test
    public void aBuyerPaysAListingByBalanceAndRatesTheTrade() {
        String buyer = "13900000932";
        loginAs(buyer);
        // With a balance of 1000 and a price of 12, paying by balance should leave 1000 − 12 =
        // 988.
        server.setBalance(buyer, 1000);
        String id = server.addReselling(SELLER, "购买用 出物", 12);
        ShopOutputDetailV2Fragment detail = detail(outputList(main()), id);

        detail.rightButton.performClick();
        Activity page = detail.requireActivity();
        // The wait needs the pay popup shown and its order loaded, so the pay button acts on a
        // real order.
        waitUntil(() -> shown(page, ShopOrderPayFullPopup.class) != null && shown(page, ShopOrderPayFullPopup.class).order != null);
        ShopOrderPayFullPopup pay = shown(page, ShopOrderPayFullPopup.class);
        // Clicks the agreement box only when it is unselected, since clicking a selected box could
        // clear it.
        if (!pay.checkView.isSelected()) {
            pay.checkView.performClick();
        }
        pay.findViewById(R.id.tv_pay_button).performClick();
        waitUntil(() -> shown(page, ShopBalancePayPopup.class) != null);
        shown(page, ShopBalancePayPopup.class).findViewById(R.id.iv_confirm).performClick();
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        OrderCommentFragment rate = nextScreen(OrderCommentFragment.class);
        // Paying opens the rating screen; by then the server reports the order in status 2 and the
        // buyer's balance at 988.
        assertEquals(2, server.orderStatus(rate.orderId));
        assertEquals(988, server.balance(buyer), 0.001);

        waitUntil(() -> rate.titleText.getText().length() > 0);
        rate.ratingBar.setRating(4);
        rate.submitButton.performClick();
        String token = server.loginToken(buyer);
        // The four stars reach the server as the transaction's rank.
        waitUntil(() -> getObject("/yfs/v1/transactions/show?transactionId=" + rate.orderId, token).get("rank").getAsInt() == 4);
    }

    @Test
    public void aRatingNeedsStarsAndLocksOnceSent() {
        String buyer = "13900000938";
        String token = server.loginToken(buyer);
        server.setBalance(buyer, 100);
        String id = server.addReselling(SELLER, "评价用 出物", 10);
        // Places and pays the order over HTTP before the app starts. The 10.00 of balance used
        // matches the price of 10, out of a balance of 100.
        String tx = order(token, id);
        post("/v2/cs/pay", token, "transactionId=" + tx + "&payMethod=1&usedBalance=10.00");
        loginAs(buyer);
        MainActivity main = main();

        // as the order page's "rate" jump opens it
        RouterHelper.getShopRouter().goShopTransactionComment(main, tx);
        OrderCommentFragment rate = nextScreen(OrderCommentFragment.class);
        waitUntil(() -> rate.titleText.getText().length() > 0);
        // Submitting with no stars only shows a toast, and the server's rank stays 0.
        rate.submitButton.performClick();
        idle();
        assertEquals("请进行评价", lastToast());
        assertEquals(0, getObject("/yfs/v1/transactions/show?transactionId=" + tx, token).get("rank").getAsInt());

        rate.ratingBar.setRating(5);
        rate.submitButton.performClick();
        waitUntil(() -> "评价成功".equals(lastToast()));
        // After a successful rating the submit button becomes invisible, so the rating cannot be
        // sent again.
        assertEquals(View.INVISIBLE, rate.submitButton.getVisibility());
        assertEquals(5, getObject("/yfs/v1/transactions/show?transactionId=" + tx, token).get("rank").getAsInt());
    }

    @Test
    public void theSellerChangesAnUnpaidOrdersPriceFromTheChat() {
        String seller = "13900000933";
        server.loginToken(seller);
        String id = server.addReselling(seller, "改价用 出物", 20);
        // A second user places the order, so the seller's price change is aimed at that buyer's
        // unpaid order.
        String tx = order(server.loginToken("13900000934"), id);
        loginAs(seller);
        MainActivity main = main();

        // the order card of the chat asks the shop service for the price change
        RouterHelper.getShopRouter().getService().modifyPrice(main, server.userId("13900000934"), tx);
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        ShopModifyPriceFragment change = nextScreen(ShopModifyPriceFragment.class);
        android.widget.EditText input = change.requireActivity().findViewById(R.id.et_input);
        // pasted text with two dots is refused, not parsed
        input.setText("1..2");
        // The field stays empty after the refused text.
        assertEquals("", input.getText().toString());
        input.setText("15.5");
        change.requireActivity().findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> change.requireActivity().isFinishing());
        JsonObject order = getObject("/yfs/v1/transactions/show?transactionId=" + tx, server.loginToken(seller));
        // The confirmed 15.5 is stored as the order's price.
        assertEquals(15.5, order.get("price").getAsDouble(), 0.001);
        // the change's card (orderStatus 2) reaches the buyer's chat
        List<V2TIMMessage> chat = chatWith(server.userId("13900000934"));
        waitUntil(() -> chat.size() == 1);
        // The card's custom element carries UTF-8 JSON with orderStatus and transactionId.
        JsonObject card = JsonParser.parseString(new String(chat.get(0).getCustomElem().getData(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(2, card.get("orderStatus").getAsInt());
        assertEquals(tx, card.get("transactionId").getAsString());

        // a paid order keeps its price: the card's request shows the order's state and opens nothing
        assertTrue(server.markPaid(tx));
        RouterHelper.getShopRouter().getService().modifyPrice(main, server.userId("13900000934"), tx);
        // The wait ends on whichever comes first, so a screen opened by mistake fails the
        // assertion below instead of holding up the wait.
        waitUntil(() -> "已支付".equals(lastToast()) || shadowOf(app()).peekNextStartedActivity() != null);
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void theSellerClosesAnUnpaidOrderFromTheChat() {
        String seller = "13900000943";
        server.loginToken(seller);
        String id = server.addReselling(seller, "关单用 出物", 25);
        String tx = order(server.loginToken("13900000944"), id);
        loginAs(seller);
        main();
        AtomicReference<String> result = new AtomicReference<>();
        IShopService.Callback done = new IShopService.Callback() {
            @Override
            public void onSuccess() {
                // Records whether onSuccess ran on the main thread. The test expects the plain
                // "closed" value, which is set only on the main thread.
                result.set(Looper.myLooper() == Looper.getMainLooper() ? "closed" : "closed off the main thread");
            }

            @Override
            public void onError(String msg) {
                result.set(msg);
            }
        };

        // the order card's close button
        RouterHelper.getShopRouter().getService().closeOrder(server.userId("13900000944"), tx, done);
        waitUntil(() -> result.get() != null);
        assertEquals("closed", result.get());
        // After the close the server reports status 3 for the order.
        assertEquals(3, server.orderStatus(tx));

        // a closed order is left as it is: the card hears success and the order's state shows
        result.set(null);
        RouterHelper.getShopRouter().getService().closeOrder(server.userId("13900000944"), tx, done);
        waitUntil(() -> result.get() != null);
        assertEquals("closed", result.get());
        assertEquals("已关闭", lastToast());
    }

    @Test
    public void blockingAUserOnTheShopPageReachesTheStandIn() {
        String me = "13900000935";
        String other = "13900000936";
        String id = server.addReselling(SELLER, "屏蔽用 出物", 9);
        // Another user posts a comment on the listing, so that user's avatar appears in the
        // comment section.
        post("/v1/cs/comments", server.loginToken(other), "resellingId=" + id + "&content=" + "还在吗");
        loginAs(me);
        ShopOutputDetailV2Fragment detail = detail(outputList(main()), id);

        // the commenter's avatar in the listing's comment section opens the commenter's shop page
        CommentFragment comments = null;
        for (Fragment f : detail.getChildFragmentManager().getFragments()) {
            if (f instanceof CommentFragment) {
                comments = (CommentFragment) f;
            }
        }
        assertNotNull(comments);
        RecyclerView rows = comments.requireView().findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getAdapter() != null && ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() > 0);
        // The adapter's header rows come before the data, so the first comment sits at the
        // position equal to the header count.
        int first = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getHeaderLayoutCount();
        scrollTo(rows, first);
        rows.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.iv_primary_header).performClick();
        ShopUserOutputFragment shop = nextScreen(ShopUserOutputFragment.class);
        waitUntil(() -> shop.profile != null);

        // The title bar's right view opens the operator menu. Its first row starts a block, which
        // the confirm popup then sends.
        shop.getTitleBar().getRightView().performClick();
        idle();
        RecyclerView menu = shown(shop.requireActivity(), CommonOperatorPopup.class).recyclerView;
        clickRow(menu, 0);
        idle();
        shown(shop.requireActivity(), CommonConfirmPopup.class).findViewById(R.id.iv_confirm).performClick();
        String token = server.loginToken(me);
        // Only messages are blocked: imBlocked turns true while commentBlocked stays false.
        waitUntil(() -> getObject("/v1/publics/profiles/" + server.userId(other), token).get("imBlocked").getAsBoolean());
        assertFalse(getObject("/v1/publics/profiles/" + server.userId(other), token).get("commentBlocked").getAsBoolean());

        // the menu now offers to lift the block, which needs no confirmation
        waitUntil(() -> shop.profile.isImBlocked());
        shop.getTitleBar().getRightView().performClick();
        idle();
        menu = shown(shop.requireActivity(), CommonOperatorPopup.class).recyclerView;
        assertEquals("解除屏蔽消息", shown(shop.requireActivity(), CommonOperatorPopup.class).items.get(0).getContent());
        clickRow(menu, 0);
        // Lifting the block needs no confirmation, so the first row's click alone clears imBlocked
        // on the server.
        waitUntil(() -> !getObject("/v1/publics/profiles/" + server.userId(other), token).get("imBlocked").getAsBoolean());
    }

    /** The buyer's new order of the listing, as the stand-in takes it: its transaction id. */
    private static String order(String buyerToken, String resellingId) {
        // Posts an order of type 3 for the listing as the buyer of the token and returns the
        // transactionId the server assigns.
        return post("/yfs/v1/transactions", buyerToken, "type=3&resellingId=" + resellingId).getAsJsonObject().get("transactionId").getAsString();
    }

    /**
     * Returns the first OutputListFragment among the page's child fragments, or null before one is
     * added.
     */
    private static OutputListFragment child(Fragment page) {
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof OutputListFragment) {
                return (OutputListFragment) f;
            }
        }
        return null;
    }

    /** Taps the listing's row and returns its detail page, loaded. */
    ShopOutputDetailV2Fragment detail(OutputListFragment list, String id) {
        // The listing must already be in the loaded list; indexOf gives -1 when it is not, and
        // that is not a real row.
        clickRow(list.recyclerView, indexOf(list, id));
        ShopOutputDetailV2Fragment detail = nextScreen(ShopOutputDetailV2Fragment.class);
        // The wait needs the listing data loaded and the right button's text set, which the owner
        // and buyer tests both press.
        waitUntil(() -> detail.output != null && detail.rightButton.getText().length() > 0);
        return detail;
    }

    private static boolean sorted(OutputListFragment list, int direction) {
        for (int i = 1; i < list.items.size(); i++) {
            // The direction is 1 for ascending and −1 for descending, and a negative product marks
            // a pair out of order. For example, prices 5 then 3 with direction 1 give compare(3,
            // 5) = −1, so the check fails. Equal prices pass either way.
            if (Double.compare(list.items.get(i).getPrice(), list.items.get(i - 1).getPrice()) * direction < 0) {
                return false;
            }
        }
        // An empty list counts as unsorted, so a wait does not pass while the list is still
        // reloading.
        return !list.items.isEmpty();
    }

    /**
     * Scans the items in order and returns the first index with the reselling id, or -1 when it is
     * absent.
     */
    static int indexOf(OutputListFragment list, String resellingId) {
        for (int i = 0; i < list.items.size(); i++) {
            if (resellingId.equals(list.items.get(i).getResellingId())) {
                return i;
            }
        }
        return -1;
    }
}
