package com.brirelio.qeforce.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import app.core.BalanceWithdrawFragment;
import app.core.FullscreenH5WebFragment;
import app.core.MineFragment;

import com.brirelio.usermodule.R;
import com.brirelio.usermodule.ui.popup.MineBindPopup;

import org.junit.Test;

/** The balance entry of the mine tab opens the withdraw page (the stand-in allows withdrawing). */
public class BalanceTest extends UserTestBase {

    @Test
    public void alipayNeedsANameAndAQuotaWithdrawReachesTheStandInAndTheBalanceDrops() throws Exception {
        BalanceWithdrawFragment page = openWithdraw(10);
        page.findViewById(R.id.ll_alipay).performClick();
        assertEquals("您还未绑定支付宝账号", page.tvWithdrawalTips.getText().toString());
        page.tvWithdrawalBind.performClick();
        MineBindPopup bind = popup(page.getActivity(), MineBindPopup.class);
        ((EditText) bind.findViewById(R.id.et_account)).setText("pay@example.com");
        bind.findViewById(R.id.tv_confirm).performClick();
        idle();
        // A bind with no name is refused with a toast, and the bind popup stays open.
        assertEquals("请输入真实姓名", lastToast());
        assertTrue(bind.isShow());
        ((EditText) bind.findViewById(R.id.et_name)).setText("张三");
        bind.findViewById(R.id.tv_confirm).performClick();
        // The tips change to the bound name once the bind call returns.
        waitUntil(() -> "提现支付宝账号：张三".contentEquals(page.tvWithdrawalTips.getText()));

        // the 5 yuan quota tile (quotas 1, 5, 20, then the rules)
        String shown = page.tvBalance.getText().toString();
        assertTrue(shown, shown.contains("10"));
        tile(page, 1).performClick();
        assertTrue(page.btnWithdrawal.isEnabled());
        page.btnWithdrawal.performClick();
        waitUntil(() -> server.balance(me) == 5);
        // Withdrawing opens a full-screen web page next; next takes it before the balance text is
        // checked.
        next(FullscreenH5WebFragment.class);
        // The shown balance changes once the page refreshes, and the new text is then checked for
        // 5.
        waitUntil(() -> !shown.equals(page.tvBalance.getText().toString()));
        assertTrue(page.tvBalance.getText().toString().contains("5"));
    }

    @Test
    public void aRuleTileWithdrawsOnceThroughTheQuotasCall() throws Exception {
        BalanceWithdrawFragment page = openWithdraw(2);
        server.setBalance(me, 2);
        post("/v1/cs/members/alipayAccount", server.loginToken(phone), java.util.Map.of("fullname", "李四", "alipayAccount", "l@example.com"));
        page.findViewById(R.id.ll_alipay).performClick();
        int rules = page.withdrawAdapter.getItemCount();
        // The last position is a rule tile, since the tiles list the quotas first and the rules
        // after them.
        tile(page, rules - 1).performClick();
        page.btnWithdrawal.performClick();
        // The rule takes the balance from 2 to 1.7, so 0.3 is withdrawn; the tolerance covers
        // floating-point error.
        waitUntil(() -> Math.abs(server.balance(me) - 1.7) < 1e-9);
        // the used rule is gone from the refreshed tiles
        waitUntil(() -> page.withdrawAdapter.getItemCount() == rules - 1);
    }

    @Test
    public void aCancelledWechatAuthorizationLeavesWechatUnbound() throws Exception {
        BalanceWithdrawFragment page = openWithdraw(1);
        page.findViewById(R.id.ll_wechat).performClick();
        assertEquals("您还未绑定微信账号", page.tvWithdrawalTips.getText().toString());
        page.tvWithdrawalBind.performClick();
        idle();
        assertEquals("您还未绑定微信账号", page.tvWithdrawalTips.getText().toString());
        assertEquals("去绑定", page.tvWithdrawalBind.getText().toString());
        assertTrue(get("/v1/cs/profiles/me", server.loginToken(phone)).getAsJsonObject("data").getAsJsonObject("withdrawingAccounts").get("wechat").isJsonNull());
    }

    private BalanceWithdrawFragment openWithdraw(double balance) {
        // A new phone for each test keeps balances and bindings from other tests out; phone and me
        // are fields that the tests read later.
        phone = newPhone();
        me = loginAs(phone);
        server.setBalance(me, balance);
        MineFragment mine = showMine();
        mine.findViewById(R.id.ll_balance).performClick();
        BalanceWithdrawFragment page = next(BalanceWithdrawFragment.class);
        waitUntil(() -> page.withdrawAdapter.getItemCount() > 0);
        // Lays out the page so the tile view holders exist before tests look them up.
        layout(page.getActivity());
        return page;
    }

    private android.view.View tile(BalanceWithdrawFragment page, int position) {
        layout(page.getActivity());
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out,
        // which is why layout runs just before it.
        return page.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }
}
