/*
 * Tests the VIP purchase flow from the mine tab's VIP card. openVip waits for the detail page's
 * three description rows. The tests show that the agreement box must be ticked before the pay
 * sheet opens, and that the gift bag popup appears only when the server pays the order. popups
 * differs from the base class's popup by returning every match, possibly none, so absence can be
 * asserted.
 */
package com.brirelio.qeforce.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.MineFragment;
import app.core.UserInfoManager;
import app.core.VipDetailFragment;

import com.brirelio.usermodule.R;
import com.brirelio.usermodule.ui.popup.VipGiftBagPopup;
import com.brirelio.usermodule.ui.popup.VipPayPopup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The VIP page opened from the mine tab's VIP card. */
public class VipTest extends UserTestBase {

    @Test
    public void openingVipNeedsTheAgreementBoxAndAnUnpaidAlipayOrderLeavesTheUserNonVip() throws Exception {
        VipDetailFragment vip = openVip();
        vip.findViewById(R.id.ll_vip_open_button).performClick();
        idle();
        // With the box unticked the button only toasts, and no pay sheet is added.
        assertEquals("请先阅读并同意VIP会员服务协议和自动续费协议", lastToast());
        assertEquals(0, popups(vip, VipPayPopup.class).size());

        vip.findViewById(R.id.iv_checkable).performClick();
        vip.findViewById(R.id.ll_vip_open_button).performClick();
        VipPayPopup pay = popup(vip.getActivity(), VipPayPopup.class);
        pay.findViewById(R.id.btn_pay).performClick();
        // the Alipay stand-in answers cancelled: the sheet closes, no gift bag
        waitUntil(() -> popups(vip, VipPayPopup.class).isEmpty());
        assertEquals(0, popups(vip, VipGiftBagPopup.class).size());
        // Checks both sides: the server's member record, read with a token for phone, and the
        // app's cached VIP flag. Both must say non-VIP.
        assertEquals(0, get("/v1/cs/profiles/me", server.loginToken(phone)).getAsJsonObject("data").getAsJsonObject("member").get("isVip").getAsInt());
        assertFalse(UserInfoManager.getInstance().isVip());
    }

    @Test
    public void anOrderTheStandInPaysAtOnceShowsTheGiftBag() throws Exception {
        VipDetailFragment vip = openVip();
        // Seeds a balance after the page opens and before paying; the test relies on the server
        // paying this order at once.
        server.setBalance(me, 100);
        vip.findViewById(R.id.iv_checkable).performClick();
        vip.findViewById(R.id.ll_vip_open_button).performClick();
        popup(vip.getActivity(), VipPayPopup.class).findViewById(R.id.btn_pay).performClick();
        // The gift bag appearing and the pay sheet being gone together mark a paid order.
        waitUntil(() -> !popups(vip, VipGiftBagPopup.class).isEmpty());
        assertTrue(popups(vip, VipPayPopup.class).isEmpty());
    }

    private VipDetailFragment openVip() {
        MineFragment mine = openMine();
        mine.findViewById(R.id.fl_mine_vip_background).performClick();
        VipDetailFragment vip = next(VipDetailFragment.class);
        // Waits for the adapter and its three rows, so callers get a loaded page.
        waitUntil(() -> vip.descList.getAdapter() != null && vip.descList.getAdapter().getItemCount() == 3);
        return vip;
    }

    /**
     * Like popup, but returns every match and never fails, so an empty list can be asserted.
     */
    private <P extends android.view.View> List<P> popups(VipDetailFragment vip, Class<P> type) {
        idle();
        List<P> found = new ArrayList<>();
        find(vip.getActivity().findViewById(android.R.id.content), type, found);
        return found;
    }
}
