package app.core;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.usermodule.R;

/**
 * Edits the profile signature (at most 60 characters), starting from the stored one. Save (the
 * title bar's right button) sends it with the profile call; on success the cached member info
 * takes the new profile, the screen closes with RESULT_OK and user_event_refresh is posted, as the
 * gender editor does.
 */
public class SignatureEditFragment extends BaseFragment<BalancePresenter> {

    public UserApi presenter = UserApi.createWithOwner(this);
    public EditText inputView;

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_edit_user_signature;
    }

    @Override
    public void initView() {
        inputView = findViewById(R.id.et_input);
        String signature = UserManager.getInstance().getSignature2();
        inputView.setText(signature == null ? "" : signature);
    }

    @Override
    public void onLeftClick(View v) {
        getAttachActivity().onBackPressed();
    }

    @Override
    public void onRightClick(View v) {
        presenter.updateSignature(inputView.getText().toString(), new ApiCallback<ProfileBean>(ProfileBean.class) {
            @Override
            public void onError(int rCode, String rMessage) {
                super.onError(rCode, rMessage);
                toast(rMessage);
            }

            @Override
            public void onSuccess(PageResponse<ProfileBean> data) {
                super.onSuccess(data);
                MemberInfoBean memberInfoBean = UserManager.getInstance().getMemberInfo();
                memberInfoBean.setProfile(data.getData());
                UserManager.getInstance().saveMemberInfo(memberInfoBean);
                getAttachActivity().setResult(Activity.RESULT_OK, null);
                getAttachActivity().finish();
                MessageEvent.of("user_event_refresh").post();
            }
        });
    }
}
