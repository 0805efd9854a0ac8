/*
 * Shows a user's profile page: a scaled header image, avatar, nickname and signature, plus a pager
 * with two output lists and a posts list for one profile id. initData reads the id from the
 * arguments, loads the profile and builds the pager, and onResume reloads it. The id decides
 * whether the bottom button edits one's own profile or opens a chat. Both actions pass through a
 * login-intercept aspect, using static join-point parts built at class load. The title bar's right
 * button opens a menu to block messages or comments or to report the user, and each block change
 * reloads the profile.
 */
package app.core;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.fragment.popup.CommonConfirmPopup;
import com.brirelio.basemodule.fragment.popup.CommonOperatorPopup;
import com.brirelio.basemodule.service.IImService;
import com.brirelio.basemodule.widget.UserImageView;
import com.brirelio.basemodule.widget.text.CommonTextView;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;
import com.brirelio.usermodule.helper.UserHelper;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Registered under this router path. The fragment expects arguments holding key_profile_id, and
 * without arguments initData does nothing.
 */
@Route(path = "/shop/shop_user_output_fragment")
public class ShopUserOutputFragment extends BaseFragment<BalancePresenter> {
    /**
     * Static join-point part for the edit action. initJoinPoints fills it at class load, and P0
     * passes it to JoinPointFactory.
     */
    public static ActionCallback.StaticPart goEditPart;
    /**
     * Caches P0's LikeAnnotation after the first reflective lookup.
     */
    public static Annotation goEditAnnotation;
    /**
     * Static join-point part for the chat action, filled by initJoinPoints and used by X0.
     */
    public static ActionCallback.StaticPart tryDiscussPart;
    /**
     * Caches X0's LikeAnnotation after the first reflective lookup.
     */
    public static Annotation tryDiscussAnnotation;

    static {
        // Runs once at class load, so both join-point parts exist before P0 or X0 builds a join
        // point.
        initJoinPoints();
    }

    public UserImageView avatarView;
    public ImageView headerBackground;
    public XTabLayout tabLayout;
    public ViewPager viewPager;

    public CommonTextView nicknameView;
    public TextView signatureView;
    public TextView editButton;

    /**
     * Computed once at class load from the screen width and the 375 and 237 reference sizes. Index
     * 0 is used as the header width and index 1 as its height.
     */
    public static final int[] headerSize = ImageSizeUtils.computeScaledSize(
            BaseFragment2.SCREEN_WIDTH, 375, 237);

    /**
     * Request helper owned by this fragment and shared by profile loading, blocking and reporting.
     */
    public UserApi userApi = UserApi.createWithOwner(this);
    /**
     * Set only by the public-profile load, so it stays null when viewing oneself. While it is
     * null, the right menu and openChat do nothing.
     */
    public ProfileBean profile;
    public com.brirelio.baselib.adapter.FragmentPagerAdapter<BaseFragment2<?>> pagerAdapter;

    /**
     * Read from the arguments in initData. It decides self versus other and is the target of the
     * block and report requests.
     */
    public String profileId;

    @Override
    public void onRightClick(View v) {
        // The menu needs the other user's profile to know the current block states, so it opens
        // only after that profile has loaded.
        if (profile == null){
            return;
        }
        // Both flags are captured now, so the labels and the chosen action follow the state the
        // menu showed, even if the profile reloads meanwhile.
        final boolean isCommentBlocked = this.profile.isCommentBlocked();
        final boolean isImBlocked = this.profile.isImBlocked();
        List<CommonOperatorPopup.ItemBean> operatorItems = new ArrayList<>();
        operatorItems.add(CommonOperatorPopup.ItemBean.create(isImBlocked?"解除屏蔽消息":"屏蔽消息"));
        operatorItems.add(CommonOperatorPopup.ItemBean.create(isCommentBlocked?"解除禁止TA给我留言":"禁止TA给我留言"));
        operatorItems.add(CommonOperatorPopup.ItemBean.create("举报", -115920));
        operatorItems.add(CommonOperatorPopup.ItemBean.create("取消", io.github.telbevel.theme.ThemeUtils.getColor(getAttachActivity(), R.attr.theme_text_content_secondary_color)));

        new CommonOperatorPopup(getAttachActivity())
                .setTitle("")
                .setTitleSize(12)
                .setItems(operatorItems)
                .setItemClickListener(((title, position) -> {
                    // Position follows the order the items were added: 0 is messages, 1 is
                    // comments, 2 is report, and 3 (cancel) matches no case and does nothing.
                    onMenuItemClick(isImBlocked, isCommentBlocked, title, position);
                }))
                .show(getAttachActivity());
    }

    /**
     * Removing an existing block runs at once, while adding a block first asks for confirmation.
     * The flag passed to setImBlocked and setCommentBlocked is the current blocked state: true
     * unblocks and false blocks.
     */
    private void onMenuItemClick(boolean isImBlocked, boolean isCommentBlocked, String title, int position) {
        switch (position) {
            case 0:
                if (isImBlocked){
                    setImBlocked(true);
                } else {
                    CommonConfirmPopup.showPopup(getAttachActivity(), "屏蔽消息", "屏蔽消息，你将不再收到对方的消息", "取消",
                            "确认", new CommonConfirmPopup.ConfirmCancelListener() {
                                @Override
                                public void onConfirm() {
                                    setImBlocked(false);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
                break;
            case 1:
                if (isCommentBlocked){
                    setCommentBlocked(true);
                } else {
                    CommonConfirmPopup.showPopup(getAttachActivity(), "禁止留言", "禁止留言，TA将无法对您发布的帖子进行留言评论", "取消",
                            "确认", new CommonConfirmPopup.ConfirmCancelListener() {
                                @Override
                                public void onConfirm() {
                                    setCommentBlocked(false);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
                break;

            case 2:

                // Report goes straight to UserHelper with the profile id and the shared request
                // helper, with no confirmation.
                UserHelper.INSTANCE.doReport(getAttachActivity(), userApi, profileId);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_fragment_user_output;
    }

    @Override
    public void initViews() {
        headerBackground = findViewById(R.id.iv_header_background);
        DensityUtils.dpToPx(237.0F);
        ViewUtils.setSize(headerBackground,
                headerSize[0], headerSize[1]);

        // The output container's top margin is the header height minus 8 dp, so the content
        // overlaps the bottom 8 dp of the header.
        ViewUtils.setTopMargin(
                findViewById(R.id.ll_output_container),
                headerSize[1] - DensityUtils.dpToPx(8.0F));


        avatarView = findViewById(R.id.iv_mine_header);
        nicknameView = findViewById(R.id.tv_nickname);
        signatureView = findViewById(R.id.tv_mine_brief_introduction);

        editButton = findViewById(R.id.tv_mine_edit_info);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        // Only the edit-info button is routed to onClick.
        setOnClickListeners(R.id.tv_mine_edit_info);
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fits the title bar under an immersive status bar only when both are present.
        if (isStatusBarEnabled() && getTitleBar() != null) {
            com.gyf.immersionbar.ImmersionBar.setTitleBar(this, getTitleBar());
        }
    }

    /**
     * 重新载入个人资料
     */
    public void loadProfile() {
        // Own profile: loads member info and saves it through UserManager, but leaves profile
        // unset. Another user: loads the public profile.
        if (UserManager.getInstance().isSelfId(profileId)) {
            editButton.setText("编辑资料");
            userApi.getMyProfile(new ApiCallback<MemberInfoBean>(MemberInfoBean.class) {

                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                    showMemberError(ShopUserOutputFragment.this, message);
                }

                @Override
                public void onSuccess(PageResponse<MemberInfoBean> response) {
                    super.onSuccess(response);
                    MemberInfoBean data = response.getData();
                    // A null payload leaves the views unchanged and shows no message.
                    if (data != null) {
                        //保存会员信息
                        UserManager.getInstance().saveMemberInfo(data);
                        if (data.getProfile() != null) {
                            showProfile(ShopUserOutputFragment.this, data.getProfile());
                        }
                    }
                }
            });
        } else {
            editButton.setText("私聊");
            userApi.getPublicProfile(profileId, new ApiCallback<ProfileBean>(ProfileBean.class) {
                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                    showProfileError(ShopUserOutputFragment.this, message);
                }

                @Override
                public void onSuccess(PageResponse<ProfileBean> response) {
                    super.onSuccess(response);
                    ProfileBean data = response.getData();
                    // Assigned before the null check, so an empty response clears an earlier
                    // profile and disables the menu and chat.
                    profile = data;
                    if (data != null) {
                        showProfile(ShopUserOutputFragment.this, data);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // The same button takes the edit path for one's own profile and the chat path otherwise,
        // matching the label loadProfile set.
        if (vid == R.id.tv_mine_edit_info) {
            if (isSelfProfile()) {
                P0();
            } else {
                X0();
            }
        }
    }

    public boolean isSelfProfile() {
        return UserManager.getInstance().isSelfId(profileId);
    }

    // Runs openChat through LikeAspect
    @LikeAnnotation
    public void X0() {
        try {
            // Builds the join point from the static part and this fragment, then wraps this
            // fragment and the join point in TryDiscussInvoker. Both are handed with the method's
            // annotation to LoginInterceptAspect.intercept.
            ActionCallback joinPoint = JoinPointFactory.createJoinPoint(tryDiscussPart, this, this);
            LoginInterceptAspect aspect = LoginInterceptAspect.getInstance();
            Object[] args = {this, joinPoint};
            org.aspectj.lang.ProceedingJoinPoint proceedingJoinPoint = new TryDiscussInvoker(args).linkJoinPoint(69648);
            Annotation annotation = tryDiscussAnnotation;
            if (annotation == null) {
                // The reflective lookup repeats only until it finds an annotation, which is then
                // kept in the static field.
                annotation = ShopUserOutputFragment.class.getDeclaredMethod("X0").getAnnotation(LikeAnnotation.class);
                tryDiscussAnnotation = annotation;
            }
            aspect.intercept(proceedingJoinPoint, (LikeAnnotation) annotation);
        } catch (Throwable throwable) {
            // Any failure, including checked exceptions from reflection or the aspect, is rethrown
            // as is without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Fills the header and profile views from one bean. The background loads at the header size
     * with a bundled drawable also passed, and the avatar and badge use a 75 dp radius. The right
     * title button is hidden on one's own profile and shown for others.
     */
    public final void bindProfile(ProfileBean bean) {

        int avatarRadius = DensityUtils.dpToPx(75.0F);
        ImageLoader2.loadImage(headerBackground, bean.getBgImgUrl(),
                headerSize[0], headerSize[1], com.brirelio.usermodule.R.drawable.user_bg_space_header);
        avatarView.loadAvatar(bean, avatarRadius);
        avatarView.showVipBadge(bean, avatarRadius);
        nicknameView.setText(bean.getNickname());
        signatureView.setText(bean.getSignature());
        if (UserManager.getInstance().isSelf(bean)) {
            setRightViewVisible(false);
        } else {
            setRightViewVisible(true);
        }
    }

    /**
     * Does nothing when there is no title bar or right view. GONE also frees the view's space.
     */
    public final void setRightViewVisible(boolean showRightView) {
        if (getTitleBar() != null && getTitleBar().getRightView() != null) {
            getTitleBar().getRightView().setVisibility(showRightView ? View.VISIBLE : View.GONE);
        }
    }

    // Runs postPageEvent through LikeAspect
    @LikeAnnotation
    public void P0() {
        try {
            // Same flow as X0, using the edit static part and GoEditInvoker.
            ActionCallback joinPoint = JoinPointFactory.createJoinPoint(goEditPart, this, this);
            LoginInterceptAspect aspect = LoginInterceptAspect.getInstance();
            Object[] args = {this, joinPoint};
            org.aspectj.lang.ProceedingJoinPoint proceedingJoinPoint = new GoEditInvoker(args).linkJoinPoint(69648);
            Annotation annotation = goEditAnnotation;
            if (annotation == null) {
                annotation = ShopUserOutputFragment.class.getDeclaredMethod("P0").getAnnotation(LikeAnnotation.class);
                goEditAnnotation = annotation;
            }
            aspect.intercept(proceedingJoinPoint, (LikeAnnotation) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
}

    @Override
    public void initData() {
        // Without arguments the fragment stays empty: no profile id, no load and no pager.
        if (getBundle() == null){
            return;
        }

        profileId = getBundle().getString("key_profile_id");
        loadProfile();

        pagerAdapter = new com.brirelio.baselib.adapter.FragmentPagerAdapter<>(this);
        // Tab order follows the addFragment calls: two output lists for this profile, passed 1 and
        // 2, then the posts list.
        pagerAdapter.addFragment(OutputListFragment.newByProfile(profileId, 1), "出物");
        pagerAdapter.addFragment(OutputListFragment.newByProfile(profileId, 2), "出物赏");

        pagerAdapter.addFragment(SaySomeListFragment.newInstanceForProfile(profileId), "说说");

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        bindTabLayout(tabLayout);
    }

    @Override
    public void onResume() {
        // Reloads before super.onResume, and only when isLoaded() returns true.
        if (isLoaded()) {
            loadProfile();
        }
        super.onResume();
    }

    public static final void postPageEvent(ShopUserOutputFragment fragment, ActionCallback joinPoint) {
        // Opens the profile-edit screen through the user router from the host activity.
        AppRouter.getUserRouter().openProfileEdit(fragment.getAttachActivity());
    }

    /**
     * Sends type 2 here (comments use 1), with status 2 when the flag is true and 1 otherwise. The
     * success text treats true as an unblock. On success the profile reloads, so the menu labels
     * follow the server, and errors toast the server message.
     */
    public final void setImBlocked(final boolean newBlocked) {
        userApi.setBlockStatus(profileId, 2,
                newBlocked?2:1,
                new ApiCallback<String>(String.class) {

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        showUnblockResult(ShopUserOutputFragment.this, message);
                    }

                    @Override
                    public void onSuccess(PageResponse<String> response) {
                        super.onSuccess(response);
                        loadProfile();
                        showBlockResult(ShopUserOutputFragment.this, newBlocked?"已解除屏蔽消息":"已屏蔽消息");
                    }
                });
    }

    /**
     * Same request as setImBlocked but with type 1. Success reloads the profile, and the toast
     * treats true as lifting the comment ban.
     */
    public final void setCommentBlocked(final boolean newBlocked) {
        userApi.setBlockStatus(profileId, 1,
                newBlocked ? 2 : 1,
                new ApiCallback<String>(String.class) {

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        showCommentUnbanResult(ShopUserOutputFragment.this, message);
                    }

                    @Override
                    public void onSuccess(PageResponse<String> response) {
                        super.onSuccess(response);
                        loadProfile();
                        showCommentBanResult(ShopUserOutputFragment.this, newBlocked?"已解除禁止TA给我留言":"已禁止TA给我留言");
                    }
                });
    }

    /**
     * Calls the IM service's sendImage with the profile's id and nickname. It does nothing if
     * there is no service or the profile has not loaded.
     */
    public static final void openChat(ShopUserOutputFragment fragment, ActionCallback joinPoint) {
        IImService im = AppRouter.getServiceProvider().getImService();
        if (im != null && fragment.profile != null) {
            im.sendImage(fragment.profile.getId(), fragment.profile.getNickname());
        }
    }

    /**
     * Fills goEditPart and tryDiscussPart, which P0 and X0 read. This must run before either of
     * them, and the static initializer ensures it.
     */
    public static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("ShopUserOutputFragment.java", ShopUserOutputFragment.class);
        goEditPart = factory.createStaticPart("method-execution",
                factory.createMethodSignature("4", "goEdit", "com.brirelio.shopmodule.ui.output.ShopUserOutputFragment", "", "", "", "void"),
                221);
        tryDiscussPart = factory.createStaticPart("method-execution",
                factory.createMethodSignature("4", "tryDiscuss", "com.brirelio.shopmodule.ui.output.ShopUserOutputFragment", "", "", "",
                        "void"), 226);
    }

    /**
     * These static helpers each forward to the fragment. Toasts show the given text, which on
     * errors is the server message.
     */
    public static void showBlockResult(ShopUserOutputFragment fragment, String message) {
        fragment.showToast(message);
    }

    public static void showUnblockResult(ShopUserOutputFragment fragment, String message) {
        fragment.showToast(message);
    }

    public static void showCommentBanResult(ShopUserOutputFragment fragment, String message) {
        fragment.showToast(message);
    }

    public static void showCommentUnbanResult(ShopUserOutputFragment fragment, String message) {
        fragment.showToast(message);
    }

    public static void showProfile(ShopUserOutputFragment fragment, ProfileBean bean) {
        fragment.bindProfile(bean);
    }

    public static void showMemberError(ShopUserOutputFragment fragment, String message) {
        fragment.showToast(message);
    }

    public static void showProfileError(ShopUserOutputFragment fragment, String message) {
        fragment.showToast(message);
    }

    /**
     * Forward to the block setters, with the same current-state meaning of the flag.
     */
    public static void applyImBlocked(ShopUserOutputFragment fragment, boolean blocked) {
        fragment.setImBlocked(blocked);
    }

    public static void applyCommentBlocked(ShopUserOutputFragment fragment, boolean blocked) {
        fragment.setCommentBlocked(blocked);
    }

    /**
     * The unchecked cast to T lets a checked Throwable escape without a throws clause. The method
     * always throws, and its RuntimeException return type only lets callers write throw
     * sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
