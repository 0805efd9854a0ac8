/*
 * Shows the settings page for another user's chat: their avatar, nickname and follow state, a
 * switch that puts them on or off the IM blacklist, and actions to open their profile, clear the
 * one-to-one history and report them. initData reads the profile id from the fragment bundle and
 * starts two independent requests: one for the profile, which fills the views, and one for the
 * blacklist, which sets the switch. Every click goes through onClick, which dispatches by view id.
 * profileId is shared by all actions, while follow also needs mProfileBean from the profile
 * request.
 */
package com.brirelio.immodule.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.baselib.widget.SwitchButton;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.event.DataChangeEvent;
import com.brirelio.basemodule.event.MsgEvent;
import com.brirelio.basemodule.fragment.TitleBarFragment;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.basemodule.router.RouterHelper;
import com.brirelio.basemodule.widget.UserImageView;
import com.brirelio.immodule.R;
import com.brirelio.immodule.manager.ConversationManager;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.usermodule.api.UserApi;
import com.brirelio.usermodule.helper.UserHelper;
import com.hjq.toast.ToastUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import io.github.telbevel.theme.ThemeUtils;

import java.util.List;

import kotlin.collections.CollectionsKt;

public class ImInfoSettingFragment extends TitleBarFragment<BaseActivity> {
    protected UserImageView mHeaderImage;
    protected TextView mNickName;
    protected TextView mFollowView;
    protected SwitchButton mShieldButton;

    protected UserApi api;
    protected String profileId;
    protected ProfileBean mProfileBean;

    {
        // An instance initializer, so api exists before any lifecycle method runs. It is created
        // with this fragment.
        api = UserApi.create(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.im_fragment_info_setting;
    }

    @Override
    protected void initView() {
        mHeaderImage = findViewById(R.id.iv_header);
        mNickName = findViewById(R.id.tv_name);
        mFollowView = findViewById(R.id.tv_follow);
        mShieldButton = findViewById(R.id.sb_shield);

        // The switch uses the theme's primary color for both checked tints and the secondary text
        // color for both unchecked ones.
        int colorSelector = ThemeUtils.getColor(getAttachActivity(), R.attr.colorPrimary);
        int white = ThemeUtils.getColor(getAttachActivity(), R.attr.theme_text_content_secondary_color);
        mShieldButton.setColor(colorSelector, colorSelector, white, white);

        setOnClickListener(R.id.iv_header, R.id.tv_follow, R.id.ll_clear_im,
                R.id.ll_report, R.id.sb_shield);
    }

    @Override
    protected void initData() {
        // Without a bundle, profileId stays null and neither request is sent, so the views keep
        // their layout defaults.
        if (getBundle() == null) {
            return;
        }
        profileId = getBundle().getString("key_profile_id");
        api.getUserInfo(profileId, new SimpleCallback<ProfileBean>(ProfileBean.class) {
            @Override
            public void onSuccess(PageResponse<ProfileBean> data) {
                super.onSuccess(data);
                setUserInfo(data.getData());
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
            }
        });

        // A null or empty blacklist returns early, leaving the switch in its initial state rather
        // than explicitly unchecked. Otherwise the switch is checked only if some entry's user ID
        // equals profileId. Errors are ignored.
        V2TIMManager.getFriendshipManager().getBlackList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
                if (v2TIMFriendInfos == null || v2TIMFriendInfos.size() == 0) {
                    return;
                }
                boolean isShield = false;
                for (V2TIMFriendInfo info : v2TIMFriendInfos) {
                    if (TextUtils.equals(profileId, info.getUserID())) {
                        isShield = true;
                        break;
                    }
                }
                mShieldButton.setChecked(isShield);
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Stores the bean so follow() can flip its flag later, and sizes the avatar and VIP badge to
     * 50dp converted to pixels. When the profile is the logged-in user the follow button is
     * hidden; otherwise its text and selected state mirror isFollowing.
     */
    private void setUserInfo(ProfileBean bean) {
        mProfileBean = bean;
        int width = DisplayUtils.dp2px(50);
        mHeaderImage.loadAvatar(bean, width);
        mHeaderImage.showVipBadge(bean, width);
        mNickName.setText(bean.getNickname());
        if (getTitleBar() != null) {
            getTitleBar().setTitle(bean.getNickname());
        }

        if (LoginManager.getInstance().isSelf(bean)) {
            mFollowView.setVisibility(View.GONE);
        } else {
            if (bean.isFollowing()) {
                mFollowView.setText(R.string.user_followed);
                mFollowView.setSelected(true);
            } else {
                mFollowView.setText(R.string.user_follow);
                mFollowView.setSelected(false);
            }
        }
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_follow) {
            follow();
        } else if (viewId == R.id.sb_shield) {
            shield();
        } else if (viewId == R.id.ll_report) {
            report();
        } else if (viewId == R.id.iv_header) {
            RouterHelper.getUserRouter().goUserInfoFragment(
                    getAttachActivity(),
                    profileId);
        } else if (viewId == R.id.ll_clear_im) {
            // On success the conversation list is reloaded and an event is posted so other
            // listeners learn the history was cleared. Failures show nothing.
            V2TIMManager.getMessageManager().clearC2CHistoryMessage(profileId, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    showToast("清除成功！");
                    ConversationManager.instance.getConversationList();
                    MsgEvent.create("im_event_clear_message").post();
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }
    }

    /**
     * Reporting goes through UserHelper with a separate app.core.UserApi created with this
     * fragment as owner, not through the api field.
     */
    private void report() {
        UserHelper.INSTANCE.doReport(getAttachActivity(), app.core.UserApi.createWithOwner(this), profileId);
    }

    /**
     * The switch's current checked state is the target: checked adds profileId to the blacklist,
     * unchecked removes it. On failure the switch is set back to the opposite value, so it again
     * shows the state before the attempt.
     */
    private void shield() {
        if (mShieldButton.isChecked()) {
            V2TIMManager.getFriendshipManager().addToBlackList(CollectionsKt.listOf(profileId),
                    new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
                        @Override
                        public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                            ToastUtils.show("拉黑成功");
                        }

                        @Override
                        public void onError(int i, String s) {
                            ToastUtils.show("拉黑失败，请稍后再试");
                            mShieldButton.setChecked(false);
                        }
                    });
        } else {
            V2TIMManager.getFriendshipManager().deleteFromBlackList(CollectionsKt.listOf(profileId),
                    new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
                        @Override
                        public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                            ToastUtils.show("解除拉黑");
                        }

                        @Override
                        public void onError(int i, String s) {
                            ToastUtils.show("解除拉黑失败，请稍后再试");
                            mShieldButton.setChecked(true);
                        }
                    });
        }
    }

    /**
     * Does nothing until the profile has loaded, because the success handler flips mProfileBean's
     * following flag.
     */
    private void follow() {
        if (mProfileBean == null) {
            return;
        }
        api.follow(profileId, new SimpleCallback<String>(this, String.class) {
            @Override
            public void onSuccess(PageResponse<String> data) {
                super.onSuccess(data);
                // The same api call serves both follow and unfollow, and success flips the local
                // flag. false becomes true, showing the followed text and a tips toast, while true
                // becomes false without a toast.
                mProfileBean.setFollowing(!mProfileBean.isFollowing());
                if (mProfileBean.isFollowing()) {
                    mFollowView.setText(R.string.user_followed);
                    mFollowView.setSelected(true);
                    showToastRes(R.string.user_follow_tips_ok);
                } else {
                    mFollowView.setText(R.string.user_follow);
                    mFollowView.setSelected(false);
                }

                // Broadcasts the new follow state and following count for this profileId so other
                // screens can update.
                DataChangeEvent.create("type_user_follow",
                        profileId,
                        mProfileBean.isFollowing(),
                        mProfileBean.getFollowingCount()).post();
            }

            @Override
            public void onError(int code, String error) {
                // The server's error text is shown as a toast, and the local follow state stays
                // unchanged.
                super.onError(code, error);
                showToast(error);
            }
        });
    }


}
