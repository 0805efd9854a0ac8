/*
 * Screen for choosing the user's gender, stored as 1 for male and 2 for female. initData reads the
 * saved value and highlights the matching icon. Taps update the field and the highlight, and the
 * right title button sends the field to the server. On success the returned profile replaces the
 * cached one, the host activity finishes with RESULT_OK, and a refresh event is posted.
 */
package app.core;

import android.app.Activity;
import android.view.View;

import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.usermodule.R;

public class GenderEditFragment extends BaseFragment<BalancePresenter> {

    public UserApi presenter = UserApi.createWithOwner(this);
    /**
     * Starts at 0, and stays 0 if the saved value is neither 1 nor 2 and no icon is tapped;
     * whatever value it holds is what onRightClick sends.
     */
    public int gender = 0;

    public static void showError(GenderEditFragment fragment, String message) {
        fragment.toast(message);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_edit_user_gender;
    }

    @Override
    public void initView() {
        setClickListeners(R.id.iv_female, R.id.iv_male);
    }

    @Override
    public void initData() {
        gender = UserManager.getInstance().getGender2();
        if (gender == 1){
            // Both icons are cleared first so that exactly one ends up selected.
            clearGenderSelection();
            findViewById(R.id.iv_male).setSelected(true);
        } else if (gender == 2){
            clearGenderSelection();
            findViewById(R.id.iv_female).setSelected(true);
        }
    }

    @Override
    public void onLeftClick(View v) {
        getAttachActivity().onBackPressed();
    }

    @Override
    public void onRightClick(View v) {
        presenter.updateGender(gender, new ApiCallback<ProfileBean>(ProfileBean.class) {
            @Override
            public void onError(int rCode, String rMessage) {
                super.onError(rCode, rMessage);
                showError(GenderEditFragment.this, rMessage);
            }

            @Override
            public void onSuccess(PageResponse<ProfileBean> data) {
                super.onSuccess(data);
                // Only the profile part of the cached member info is replaced before it is saved
                // back; its other fields are kept.
                MemberInfoBean memberInfoBean = UserManager.getInstance().getMemberInfo();
                memberInfoBean.setProfile(data.getData());
                UserManager.getInstance().saveMemberInfo(memberInfoBean);
                getAttachActivity().setResult(Activity.RESULT_OK, null);
                getAttachActivity().finish();

                MessageEvent.of("user_event_refresh")
                .post();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_male){
            gender = 1;
            clearGenderSelection();
            findViewById(R.id.iv_male).setSelected(true);
        } else if (v.getId() == R.id.iv_female){
            gender = 2;
            clearGenderSelection();
            findViewById(R.id.iv_female).setSelected(true);
        }
    }

    public final void clearGenderSelection(){
        findViewById(R.id.iv_male).setSelected(false);
        findViewById(R.id.iv_female).setSelected(false);
    }
}
