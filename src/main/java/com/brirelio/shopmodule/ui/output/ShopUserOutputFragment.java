/*
 * Shows a user's profile page: a header with background, avatar, nickname and signature, then
 * three tabs of that user's content. The profile id comes from the fragment arguments, and
 * getUserInfo loads either the signed-in member's own data or another user's profile, then fills
 * the header through setUserInfo. For another user, the title-bar right view opens a menu to
 * toggle message blocking, toggle comment blocking, or report. Each successful toggle calls
 * getUserInfo again, so the menu's labels and the block flags it reads always come from the latest
 * profile fetched.
 */
package com.brirelio.shopmodule.ui.output;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.brirelio.baselib.adapter.FragmentPagerAdapter;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.aop.NeedLogin;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.fragment.BaseFragment;
import com.brirelio.basemodule.fragment.TitleBarFragment;
import com.brirelio.basemodule.fragment.popup.CommonConfirmPopup;
import com.brirelio.basemodule.fragment.popup.CommonOperatorPopup;
import com.brirelio.basemodule.helper.SizeHelper;
import com.brirelio.basemodule.loader.OssImageLoader;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.basemodule.router.RouterHelper;
import com.brirelio.basemodule.service.IImService;
import com.brirelio.basemodule.widget.UserImageView;
import com.brirelio.basemodule.widget.text.CommonTextView;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.ui.saysome.SaySomeListFragment;
import com.brirelio.usermodule.api.UserApi;
import com.brirelio.usermodule.helper.UserHelper;
import com.gyf.immersionbar.ImmersionBar;

import io.github.telbevel.theme.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopUserOutputFragment extends TitleBarFragment<BaseActivity> {

    public static final String TAG = "ShopUserOutputFragment";

    /**
     * Two-element size array: index 0 is the width and index 1 the height. It is used both to size
     * the header background view and to request the background image.
     */
    protected static final int[] BACKGROUND_SIZE = SizeHelper.resize(SCREEN_WIDTH, 375, 237);

    /**
     * Only set in the branch of getUserInfo for other users. On your own page it stays null, so
     * onRightClick and tryDiscuss do nothing there.
     */
    protected ProfileBean mProfileBean;
    protected String mProfileId;
    protected ImageView mHeadBackground;
    protected UserImageView mHeaderView;
    protected TextView mEditView;
    protected CommonTextView mNickName;
    protected TextView mBriefView;

    protected XTabLayout mTabLayout;
    protected ViewPager mViewPager;
    protected FragmentPagerAdapter<BaseFragment<?>> mPagerAdapter;

    UserApi userApi = UserApi.create(this);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ImmersionBar.setTitleBar lets the title bar sit below the status bar. It is skipped when
        // the status bar is disabled or no title bar exists.
        if (isStatusBarEnabled() && getTitleBar() != null) {
            ImmersionBar.setTitleBar(this, getTitleBar());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shop_fragment_user_output;
    }

    @Override
    protected void initView() {
        mHeadBackground = findViewById(R.id.iv_header_background);
        final int offset = DisplayUtils.dp2px(237);
        final int[] newSize = BACKGROUND_SIZE;
        ViewUtils.setViewParams(mHeadBackground, newSize[0], newSize[1]);
        // The content container's top margin is the background height minus 8dp, so it overlaps
        // the header by 8dp. For example, a 300px-tall background at 3x density gives a margin of
        // 300 - 24 = 276px.
        ViewUtils.setTopMargin(findViewById(R.id.ll_output_container), newSize[1] - DisplayUtils.dp2px(8));

        mHeaderView = findViewById(R.id.iv_mine_header);
        mNickName = findViewById(R.id.tv_nickname);
        mBriefView = findViewById(R.id.tv_mine_brief_introduction);
        mEditView = findViewById(R.id.tv_mine_edit_info);
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        // This one view serves two actions, chosen in onClick by isMe(). getUserInfo sets its
        // label to match.
        setOnClickListener(R.id.tv_mine_edit_info);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_mine_edit_info) {
            if (isMe()) {
                goEdit();
            } else {
                tryDiscuss();
            }
        }
    }

    /**
     * 只有不是自己的情况才会显示入口
     */
    @Override
    public void onRightClick(View view) {
        // No profile means no flags to read yet, so no menu is built.
        if (mProfileBean == null) {
            return;
        }
        // The flags are captured when the menu is built. The labels and the branches below both
        // use this snapshot, not whatever profile arrives later.
        final boolean commentBlocked = mProfileBean.isCommentBlocked();
        final boolean imBlocked = mProfileBean.isImBlocked();
        List<CommonOperatorPopup.ItemBean> items = new ArrayList<>();
        items.add(CommonOperatorPopup.ItemBean.create(imBlocked ? "解除屏蔽消息" : "屏蔽消息"));
        items.add(CommonOperatorPopup.ItemBean.create(commentBlocked ? "解除禁止TA给我留言" : "禁止TA给我留言"));
        // The report item gets its own colour, and the cancel item uses the theme's secondary text
        // colour.
        items.add(CommonOperatorPopup.ItemBean.create("举报", 0xFFFE3B30));
        items.add(CommonOperatorPopup.ItemBean.create("取消", ThemeUtils.getColor(getAttachActivity(), R.attr.theme_text_content_secondary_color)));
        CommonOperatorPopup popup = new CommonOperatorPopup(getAttachActivity());
        popup.setTitle("")
                .setTitleSize(12)
                .addItems(items)
                .setItemClickListener((itemText, position) -> {
                    // Positions follow the order items were added: 0 is message block, 1 is
                    // comment block, 2 is report. Cancel, at position 3, falls to default and does
                    // nothing.
                    switch (position) {
                        case 0:
                            // Lifting an existing block runs at once. Adding a block first asks
                            // for confirmation and runs only on the confirm button.
                            if (imBlocked) {
                                operateImBlock(true);
                            } else {
                                CommonConfirmPopup.showPopup(getAttachActivity(), "屏蔽消息",
                                        "屏蔽消息，你将不再收到对方的消息", "取消", "确认", v -> operateImBlock(false));
                            }
                            break;
                        case 1:
                            if (commentBlocked) {
                                operateCommentBlock(true);
                            } else {
                                CommonConfirmPopup.showPopup(getAttachActivity(), "禁止留言",
                                        "禁止留言，TA将无法对您发布的帖子进行留言评论", "取消", "确认", v -> operateCommentBlock(false));
                            }
                            break;
                        case 2:
                            UserHelper.INSTANCE.doReport(getAttachActivity(), userApi, mProfileId);
                            break;
                        default:
                            break;
                    }
                }).showThis(getAttachActivity());

    }

    /**
     * A true value means the block is being lifted, so the third argument is 2; false means
     * blocking, so it is 1. The second argument 2 marks this as the message operation, unlike
     * operateCommentBlock, which sends 1.
     */
    private void operateImBlock(final boolean value) {
        userApi.userOperate(mProfileId, 2, value ? 2 : 1, new SimpleCallback<String>(String.class) {
            @Override
            public void onSuccess(PageResponse<String> response) {
                super.onSuccess(response);
                // Refetching the profile updates mProfileBean, so the next menu shows the toggled
                // labels.
                getUserInfo();
                showToast(value ? "已解除屏蔽消息" : "已屏蔽消息");
            }

            @Override
            public void onError(int code, String value) {
                super.onError(code, value);
                // This value is the String error parameter, which shadows the boolean, so the
                // toast shows the server's error text.
                showToast(value);
            }
        });
    }

    private void operateCommentBlock(final boolean value) {
        // Same request as operateImBlock, with 1 in the second argument for the comment operation.
        // The third argument is again 2 to lift and 1 to apply.
        userApi.userOperate(mProfileId, 1, value ? 2 : 1, new SimpleCallback<String>(String.class) {
            @Override
            public void onSuccess(PageResponse<String> response) {
                super.onSuccess(response);
                getUserInfo();
                showToast(value ? "已解除禁止TA给我留言" : "已禁止TA给我留言");
            }

            @Override
            public void onError(int code, String value) {
                super.onError(code, value);
                showToast(value);
            }
        });
    }

    @NeedLogin
    protected void goEdit() {
        RouterHelper.getUserRouter().goEditUserInfoFragment(getAttachActivity());
    }

    @NeedLogin
    protected void tryDiscuss() {
        // Returns silently if the IM service is unavailable or the other user's profile has not
        // loaded yet.
        IImService service = RouterHelper.getImRouter().getImService();
        if (service == null || mProfileBean == null) {
            return;
        }
        service.startDefaultC2CActivity(mProfileBean.getId(), mProfileBean.getNickname());
    }

    protected boolean isMe() {
        // Compares against mProfileId, so the answer depends on initData having read the argument
        // first.
        return LoginManager.getInstance().isSelf(mProfileId);
    }

    @Override
    protected void initData() {
        // Without arguments, mProfileId stays null and the pager is never set up.
        if (getBundle() == null) {
            return;
        }
        mProfileId = getBundle().getString("key_profile_id");

        // Needs mEditView already bound by initView, because getUserInfo sets its label at once.
        getUserInfo();

        mPagerAdapter = new FragmentPagerAdapter<>(this);
        // The first two tabs are the same list type for this user, told apart by mode 1 or 2. The
        // third tab is the say-some list.
        mPagerAdapter.addFragment(ShopOutputListFragment.newInstanceWithUser(mProfileId, 1), "出物");
        mPagerAdapter.addFragment(ShopOutputListFragment.newInstanceWithUser(mProfileId, 2), "出物赏");
        mPagerAdapter.addFragment(SaySomeListFragment.create(mProfileId), "说说");
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        fixBold(mTabLayout);
    }

    @Override
    public void onResume() {
        // Reloads the header on resume only while isLoading() is true. The reload is sent before
        // super.onResume runs.
        if (isLoading()) {
            getUserInfo();
        }
        super.onResume();
    }

    protected void getUserInfo() {
        // For your own page, the request goes to the member endpoint and the result also updates
        // LoginManager's stored member info. mProfileBean is not touched in this branch.
        if (LoginManager.getInstance().isSelf(mProfileId)) {
            mEditView.setText("编辑资料");
            userApi.getMeInfo(new SimpleCallback<MemberInfoBean>(MemberInfoBean.class) {
                @Override
                public void onSuccess(PageResponse<MemberInfoBean> response) {
                    super.onSuccess(response);
                    MemberInfoBean bean = response.getData();
                    if (bean != null) {
                        LoginManager.getInstance().setMemberInfo(bean);
                        if (bean.getProfile() != null) {
                            setUserInfo(bean.getProfile());
                        }
                    }
                }

                @Override
                public void onError(int code, String value) {
                    super.onError(code, value);
                    showToast(value);
                }
            });
        } else {
            mEditView.setText("私聊");
            userApi.getUserInfo(mProfileId, new SimpleCallback<ProfileBean>(ProfileBean.class) {
                @Override
                public void onSuccess(PageResponse<ProfileBean> response) {
                    super.onSuccess(response);
                    final ProfileBean bean = response.getData();
                    // Assigned before the null check, so an empty response clears any earlier
                    // profile and turns off the menu and private chat.
                    mProfileBean = bean;
                    if (bean != null) {
                        setUserInfo(bean);
                    }
                }

                @Override
                public void onError(int code, String value) {
                    super.onError(code, value);
                    showToast(value);
                }
            });
        }
    }

    private void setUserInfo(final ProfileBean profileBean) {
        final int dp75 = DisplayUtils.dp2px(75);
        final int[] newSize = BACKGROUND_SIZE;
        // Loads the background at the header's own size. The usermodule drawable is the fallback
        // image.
        OssImageLoader.loadImageBackground(mHeadBackground, profileBean.getBgImgUrl(), newSize[0], newSize[1], com.brirelio.usermodule.R.drawable.user_bg_space_header);
        mHeaderView.loadAvatarImage(profileBean, dp75);
        mHeaderView.loadPendantImage(profileBean, dp75);
        mNickName.setText(profileBean.getNickname());
        mBriefView.setText(profileBean.getSignature());

        // The right-hand menu entry is hidden on your own profile and shown on anyone else's.
        if (LoginManager.getInstance().isSelf(profileBean)) {
            showRightView(false);
        } else {
            showRightView(true);
        }
    }

    private void showRightView(boolean show) {
        // Both the title bar and its right view may be absent, so the visibility change is applied
        // only when both exist.
        if (getTitleBar() != null && getTitleBar().getRightView() != null) {
            getTitleBar().getRightView().setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

}
