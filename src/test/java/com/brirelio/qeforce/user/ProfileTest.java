/*
 * Covers what the mine tab shows and what the profile editor saves. Tests seed the server
 * (balance, limited flag) before the mine tab loads, then wait for the views to match. The editor
 * test goes through the nickname popup and the gender page and checks both the editor's rows and
 * the profile the server returns through myProfile. Activity results are delivered by hand with
 * receiveResult.
 */
package com.brirelio.qeforce.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import app.core.EditUserInfoFragment;
import app.core.FullscreenH5WebFragment;
import app.core.GenderEditFragment;
import app.core.MineFragment;

import com.brirelio.immodule.ui.ImC2CChatActivity;
import com.brirelio.usermodule.R;
import com.brirelio.usermodule.ui.popup.EditUserNamePopup;

import org.junit.Test;

/** The mine tab and the profile editor. */
public class ProfileTest extends UserTestBase {

    @Test
    public void mineShowsTheStandInsNicknameAndBalance() {
        // A local phone shadows the field. Signing in before showMine lets the balance be set
        // before the tab loads.
        String phone = newPhone();
        String id = loginAs(phone);
        server.setBalance(id, 12.5);
        MineFragment mine = showMine();
        // 12.5 checks that the balance is shown with its fraction.
        waitUntil(() -> "12.5".contentEquals(mine.balanceText.getText()));
        // The default nickname is 用户 plus the phone's last four digits (substring(7) of an
        // 11-digit number).
        assertEquals("用户" + phone.substring(7), mine.nicknameText.getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_balance).getVisibility());
    }

    @Test
    public void theCouponEntryOpensItsH5PageAndHelpOpensTheServiceChat() {
        MineFragment mine = openMine();
        mine.findViewById(R.id.ll_coupon).performClick();
        FullscreenH5WebFragment cards = next(FullscreenH5WebFragment.class);
        // The URL doubles as the failure message. Only the prefix up to h= is checked, since the
        // rest of the query varies.
        assertTrue(cards.getArguments().getString("key_url"), cards.getArguments().getString("key_url").startsWith(server.url() + "/h5/myCards?h="));

        mine.findViewById(R.id.ll_mine_more_help).performClick();
        // peek waits without consuming; getNextStartedActivity below then takes the started
        // intent.
        waitUntil(() -> org.robolectric.Shadows.shadowOf(app()).peekNextStartedActivity() != null);
        android.content.Intent chat = org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity();
        assertEquals(ImC2CChatActivity.class.getName(), chat.getComponent().getClassName());
        // The extras are compared as one string, so the service account id may sit under any key.
        assertTrue(String.valueOf(chat.getExtras()), String.valueOf(chat.getExtras()).contains(server.serviceAccountId()));
    }

    @Test
    public void aLimitedUserLosesTheBalanceAndOutputEntries() {
        String phone = newPhone();
        String id = loginAs(phone);
        server.setLimited(id, true);
        MineFragment mine = showMine();
        // Waits on the balance entry because visibility changes only after the profile loads; the
        // split line and output layout are checked once it has.
        waitUntil(() -> mine.findViewById(R.id.ll_balance).getVisibility() == View.GONE);
        assertEquals(View.GONE, mine.findViewById(R.id.v_balance_split).getVisibility());
        assertEquals(View.GONE, mine.outputLayout.getVisibility());
    }

    @Test
    public void aNewNicknameAndGenderAreSavedAndShownAndAnEmptyNicknameIsRefused() throws Exception {
        MineFragment mine = openMine();
        mine.findViewById(R.id.tv_mine_edit_info).performClick();
        EditUserInfoFragment edit = next(EditUserInfoFragment.class);

        edit.nicknameBar.performClick();
        EditUserNamePopup popup = popup(edit.getActivity(), EditUserNamePopup.class);
        EditText input = popup.findViewById(R.id.et_input);
        // A nickname of only spaces counts as empty: the popup toasts and stays open.
        input.setText("  ");
        popup.findViewById(R.id.tv_confirm).performClick();
        // Runs pending main-looper tasks so the toast is posted before lastToast reads it.
        idle();
        assertEquals("请输入昵称", lastToast());
        assertTrue(popup.isShow());
        input.setText("新名字");
        popup.findViewById(R.id.tv_confirm).performClick();
        // Waits on the server's record; the lambda wraps myProfile's checked exception.
        waitUntil(() -> {
            try {
                return "新名字".equals(myProfile().get("nickname").getAsString());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("新名字", edit.nicknameBar.getRightText().toString());
        // the profile reloads that the new nickname set off are answered before the gender changes
        settle();

        edit.genderBar.performClick();
        GenderEditFragment gender = next(GenderEditFragment.class);
        gender.findViewById(R.id.iv_female).performClick();
        // The title bar's right view saves; the page finishing shows that the save finished.
        gender.getTitleBar().getRightView().performClick();
        waitUntil(() -> gender.getActivity().isFinishing());
        // Answers the editor's pending startActivityForResult with RESULT_OK and no data. The
        // assertions show the editor refreshes the gender row without result extras.
        org.robolectric.Shadows.shadowOf(edit.getActivity()).receiveResult(
                org.robolectric.Shadows.shadowOf(edit.getActivity()).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_OK, null);
        idle();
        assertEquals("女", edit.genderBar.getRightText().toString());
        // The female choice is stored on the server as gender 2.
        assertEquals(2, myProfile().get("gender").getAsInt());
        // the mine tab reloads on the refresh event
        waitUntil(() -> "新名字".contentEquals(mine.nicknameText.getText()));
    }
}
