/*
 * Drives the coin page and the award-ticket page through their real fragments against the test
 * server. Each test signs a user in, opens the mine tab, taps an entry, finds the child fragment
 * it needs in the page's child fragment manager, then waits until the views and the server's
 * records agree. The exchange test seeds a balance of 15 so that the first item goes through and
 * the second does not. The ticket test relies on a seeded user who already holds tickets. buy lays
 * the list out, taps a row's end button and confirms the popup.
 */
package com.brirelio.qeforce.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.core.AwardTicketFragment;
import app.core.MineFragment;
import app.core.MyMoeCoinFragment;
import app.core.TicketListFragment;

import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.ui.moecoin.ExchangeListFragment;
import com.brirelio.shopmodule.ui.moecoin.ShopMyExchangePopup;

import com.umeng.socialize.ShareAction;

import org.junit.Test;

/** The moe-coin page with its exchange list, and the pickup tickets of the mine tab. */
public class CoinsAndTicketsTest extends UserTestBase {

    @Test
    public void anExchangeTheCoinsCoverSucceedsAndOneTheyDoNotShowsTheStandInsMessage() {
        // phone and me are base-class fields set here rather than through openMine, so the balance
        // can be seeded before the mine tab first loads.
        phone = newPhone();
        me = loginAs(phone);
        server.setBalance(me, 15);
        // the mine tab's balance entry when the base data does not allow withdrawing
        server.setWithdrawAble(false);
        MyMoeCoinFragment coins;
        // The finally restores the withdraw flag even if the tap or next throws, so later tests in
        // the same JVM see withdrawing allowed again.
        try {
            showMine().findViewById(com.brirelio.usermodule.R.id.ll_balance).performClick();
            coins = next(MyMoeCoinFragment.class);
        } finally {
            server.setWithdrawAble(true);
        }
        // contains rather than equals: only the digits are checked, not the rest of the view's
        // text.
        waitUntil(() -> coins.coinPrefixView.getText().toString().contains("15"));
        // Keeps the last ExchangeListFragment among the child fragments; list stays null if none
        // is attached. Copying it into exchange gives the lambdas below an effectively final
        // variable.
        ExchangeListFragment list = null;
        for (Fragment f : coins.getChildFragmentManager().getFragments()) {
            if (f instanceof ExchangeListFragment) {
                list = (ExchangeListFragment) f;
            }
        }
        ExchangeListFragment exchange = list;
        // Three loaded items are needed because positions 0 and 1 are bought below.
        waitUntil(() -> exchange.items.size() == 3);

        // 10 coins: covered
        buy(exchange, 0);
        waitUntil(() -> "兑换成功".equals(lastToast()));
        // 15 − 10 = 5 on the server; the delta is there because the balance is compared as a
        // double.
        assertEquals(5, server.balance(me), 1e-9);
        // Both checks are needed: "15" also contains "5", so without the second one the wait would
        // pass before the header refreshed.
        waitUntil(() -> coins.coinPrefixView.getText().toString().contains("5") && !coins.coinPrefixView.getText().toString().contains("15"));

        // 30 coins: not covered
        buy(exchange, 1);
        waitUntil(() -> "萌币不足".equals(lastToast()));
        // The balance staying at 5 shows the refused exchange charged nothing, since 30 exceeds 5.
        assertEquals(5, server.balance(me), 1e-9);
    }

    @Test
    public void theSharingTabListsTheStandInsTicketsAndASharedOneJoinsItsLogs() {
        // the stand-in's second seed user holds three level-1 tickets
        phone = "13800000002";
        me = loginAs(phone);
        MineFragment mine = showMine();
        mine.findViewById(com.brirelio.usermodule.R.id.iv_award_ticket).performClick();
        AwardTicketFragment tickets = next(AwardTicketFragment.class);
        // swiped to the "分享中" tab
        tickets.viewPager.setCurrentItem(1);
        // setCurrentItem only moves the pager; laying out and idling attaches that tab's fragment
        // before the search below.
        layout(tickets.getActivity());
        TicketListFragment sharing = null;
        for (Fragment f : tickets.getChildFragmentManager().getFragments()) {
            // Each tab's TicketListFragment carries its type in the key_type argument, and 1 picks
            // the sharing tab. getArguments is dereferenced directly, so a list fragment without
            // arguments would throw here.
            if (f instanceof TicketListFragment && f.getArguments().getInt("key_type") == 1) {
                sharing = (TicketListFragment) f;
            }
        }
        TicketListFragment list = sharing;
        // One child in levelLayout means one level entry, matching the seeded level-1 tickets.
        waitUntil(() -> list.levelLayout.getChildCount() == 1);
        assertEquals("我的赏券 3 张，今日已分享 0/3 次", list.totalView.getText().toString());
        // ShareAction.SHARED grows with each share. Reading its size first lets the assertion
        // below count only the share this tap makes.
        int shares = ShareAction.SHARED.size();
        list.levelLayout.getChildAt(0).performClick();
        // After the share the total drops from 3 to 2, and the list holds one item.
        waitUntil(() -> list.items.size() == 1 && list.totalView.getText().toString().startsWith("我的赏券 2 张"));
        assertEquals(shares + 1, ShareAction.SHARED.size());
    }

    /**
     * Only taps and confirms; it does not wait for the outcome, so callers wait on the toast.
     */
    private void buy(ExchangeListFragment exchange, int position) {
        layout(exchange.getActivity());
        // Adapter positions include the header rows, so position is offset by
        // getHeaderLayoutCount. findViewHolderForAdapterPosition gives null for rows not laid out,
        // which is why layout runs first.
        View row = exchange.recyclerView.findViewHolderForAdapterPosition(position + exchange.adapter.getHeaderLayoutCount()).itemView;
        row.findViewById(R.id.tv_end).performClick();
        ShopMyExchangePopup popup = popup(exchange.getActivity(), ShopMyExchangePopup.class);
        popup.findViewById(R.id.tv_confirm).performClick();
    }
}
