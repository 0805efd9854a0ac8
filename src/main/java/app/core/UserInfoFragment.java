/*
 * Shows one user's profile page: a collapsing header with background, avatar, nickname, signature
 * and follow counts, above two pager tabs for works and collections. initViews looks up the
 * widgets. initData reads the profile id, builds the tabs and calls loadProfile, and it
 * dereferences those widgets, so it must run after initViews. A successful load passes the bean to
 * bindProfile, which stores it in the profile field read by the click handlers, toggleFollow,
 * FollowCallback and onMsgEvent. When the viewed id is the signed-in user's, the follow and
 * message buttons give way to edit and settings actions. Scrim changes switch the title bar
 * between transparent and opaque styles.
 */
package app.core;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.baselib.widget.layout.XCollapsingToolbarLayout;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.service.IImService;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.usermodule.R;
import com.brirelio.usermodule.helper.UserHelper;
import com.github.iielse.imageviewer.moe.MoeTransitionHelper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Registered in initViews as the collapsing toolbar's scrim listener, so onScrimsChanged restyles
 * the title bar.
 */
@Route(path = "/user/user_info_fragment")
public class UserInfoFragment extends BaseFragment<BalancePresenter> implements XCollapsingToolbarLayout.OnScrimsListener {
    /**
     * Computed once from the screen width and the values 375 and 170. Index 0 is passed as a width
     * and index 1 as a height, for the background image, the scroll area and the header layout.
     */
    public static final int[] imageSize = ImageSizeUtils.computeScaledSize(BaseFragment2.SCREEN_WIDTH, 375, 170);

    public AppCompatImageView moreButton;
    public AppCompatImageView imButton;
    public XCollapsingToolbarLayout collapsingToolbar;

    public FrameLayout mineHeaderLayout;
    public NestedScrollView middleLayout;

    // start -----header layout-----
    public ImageView headImage;

    public ImageView mineHeaderImage;
    public ImageView mineHeaderMask;
    public TextView nicknameView, introductionView;
    public TextView followingCountView, fansCountView;
    public TextView followButton, editInfoButton;
    // end -----header layout-----

    // start  ----- toolbar & view-page ------
    @Nullable
    public Toolbar toolbar;
    @Nullable
    public TextView worksTab;
    @Nullable
    public TextView collectTab;
    @Nullable
    public ViewPager pager;
    /**
     * Holds the works tab at position 0 and the collection tab at position 1, and bindProfile
     * retitles them by those positions.
     */
    public TabPagerAdapter<BaseFragment2<?>> pagerAdapter;
    // end  ----- toolbar & view-page ------

    public boolean titleVisible = false;
    /**
     * Bound to this fragment as lifecycle owner, and shared by the profile load, the follow
     * request and the report flow.
     */
    public UserApi requestHelper = UserApi.createWithOwner(this);
    /**
     * Empty string when the arguments lack the key. It is compared with the signed-in user to
     * choose between the self and visitor UI.
     */
    public String profileId;
    /**
     * Null until the first profile load succeeds. Click handlers and toggleFollow check it before
     * use, and FollowCallback mutates it in place.
     */
    public ProfileBean profile;

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_user_info;
    }

    @Override
    public void initData() {
        // Without arguments there is no profile to show, so the hosting activity is closed.
        final Bundle bundle = getBundle();
        if (bundle == null) {
            getAttachActivity().finish();
            return;
        }
        profileId = bundle.getString("key_profile_id", "");

        // The title bar starts transparent, and onScrimsChanged makes it opaque. moreButton must
        // already be bound by initViews.
        if (getTitleBar() != null) {
            getTitleBar().setVisibility(View.VISIBLE);
            getTitleBar().getBackground().setAlpha(0);
            getTitleBar().setTitle("");
            getTitleBar().f(R.drawable.user_ic_back_with_bg);
            // The signed-in user's own page gets a settings icon and other users a more icon,
            // matching the branch in onRightClick.
            moreButton.setImageResource(UserManager.getInstance().isSelfId(profileId)
                    ? R.drawable.user_ic_user_setting_expand : R.drawable.user_ic_more_with_bg);
        }

        pagerAdapter = new TabPagerAdapter<>(this);
        // Both tabs receive the same profile id and differ only by key_type: user for works,
        // collection for stars.
        Bundle bWorks = BundleBuilder.create()
                .putString("key_type", "user")
                .putString("key_profile_id", profileId)
                .getBundle();
        pagerAdapter.addFragment(ServiceLocator.getTabFactory().createTab(bWorks), getString(R.string.user_works));
        Bundle bStars = BundleBuilder.create()
                .putString("key_type", "collection")
                .putString("key_profile_id", profileId)
                .getBundle();
        pagerAdapter.addFragment(ServiceLocator.getTabFactory().createTab(bStars), getString(R.string.user_collection));
        pager.setAdapter(pagerAdapter);
        // Keeps the tab highlight in step with swipes. Taps on the tabs go the other way, through
        // onClick.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        worksTab.setText(getString(R.string.user_works));
        collectTab.setText(getString(R.string.user_collection));
        // Highlights the first tab before any data arrives, and loadProfile then fetches the
        // profile asynchronously.
        selectTab(0);
        loadProfile();
    }

    /**
     * Resets both tabs to gray regular text, then colors and bolds the chosen one. Any position
     * other than 0 selects the collection tab.
     */
    public void selectTab(int position) {
        worksTab.setTextColor(getColor(R.color.common_text_light_gray_color));
        worksTab.setTypeface(Typeface.DEFAULT);
        collectTab.setTextColor(getColor(R.color.common_text_light_gray_color));
        collectTab.setTypeface(Typeface.DEFAULT);
        if (position == 0) {
            worksTab.setTextColor(getColor(R.color.common_text_color));
            worksTab.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            collectTab.setTextColor(getColor(R.color.common_text_color));
            collectTab.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * Called from initData and again from onMsgEvent on refresh, login, star and delete events.
     * Each success rebinds the whole header from the fresh bean.
     */
    public final void loadProfile() {
        requestHelper.getPublicProfile(profileId, new TypedResponseCallback<ProfileBean>(this, ProfileBean.class) {
            @Override
            public void onPageSuccess(PageResponse<ProfileBean> r) {
                super.onPageSuccess(r);
                bindProfile(r.getData());
                if (UserManager.getInstance().isSelfId(r.getData().getId())) {
                    // 更新用户的信息
                    UserManager.getInstance().updateProfile(r.getData());
                }
            }

            // A failure does nothing beyond the base callback, so the views keep whatever the last
            // successful bind set.
            @Override
            public void onFailure(int error, String msg) {
                super.onFailure(error, msg);
            }
        });
    }

    /**
     * Stores every widget the other methods use and registers one click listener for the header
     * images, counts, follow, edit, tabs, message and more buttons.
     */
    @Override
    public void initViews() {
        moreButton = (AppCompatImageView) findViewById(R.id.iv_more);
        imButton = (AppCompatImageView) findViewById(R.id.iv_im);
        collapsingToolbar = (XCollapsingToolbarLayout) findViewById(R.id.ctl_home_bar);
        collapsingToolbar.setOnScrimsListener(this);

        initHeaderViews();

        LinearLayout mineHeaderImageLayout = (LinearLayout) findViewById(R.id.ll_mine_header_layout);
        mineHeaderImage = (ImageView) findViewById(R.id.iv_mine_header);
        mineHeaderMask = (ImageView) findViewById(R.id.iv_mine_header_mask);
        // The banned mask starts hidden. bindProfile shows it only on the user's own page under a
        // limited punishment.
        mineHeaderMask.setVisibility(View.GONE);
        nicknameView = (TextView) findViewById(R.id.iv_mine_nickname);
        introductionView = (TextView) findViewById(R.id.tv_mine_brief_introduction);
        followingCountView = (TextView) findViewById(R.id.tv_mine_attention_count);
        fansCountView = (TextView) findViewById(R.id.tv_mine_fans_count);
        followButton = (TextView) findViewById(R.id.tv_follow);
        editInfoButton = (TextView) findViewById(R.id.tv_mine_edit_info);

        toolbar = (Toolbar) findViewById(R.id.tb_home_title);
        worksTab = (TextView) findViewById(R.id.tab_works);
        collectTab = (TextView) findViewById(R.id.tab_collect);
        pager = (ViewPager) findViewById(R.id.vp_home_pager);
        setOnClickListener(R.id.user_head_image, R.id.iv_mine_header, R.id.ll_attention, R.id.ll_fans, R.id.tv_follow, R.id.tv_mine_edit_info,
                R.id.tab_works, R.id.tab_collect, R.id.iv_im, R.id.iv_more);

    }


    /**
     * Sizes the background image and scroll area to the computed header size, and the header
     * layout to that height minus 60 dp in pixels. For example, a 340 px header at density 3
     * leaves 160 px.
     */
    public final void initHeaderViews() {
        headImage = (ImageView) findViewById(R.id.user_head_image);
        mineHeaderLayout = (FrameLayout) findViewById(R.id.fl_mine_header);
        middleLayout = (NestedScrollView) findViewById(R.id.middle_layout);
        ViewUtils.setSize(headImage, imageSize[0], imageSize[1]);
        ViewUtils.setHeight(middleLayout, imageSize[1]);
        ViewUtils.setHeight(mineHeaderLayout, imageSize[1] - DensityUtils.dpToPx(60.0F));
    }

    /**
     * titleVisible records the state so onVisibilityChanged can restore the matching status bar
     * font. When shown, the bar becomes opaque with the nickname and dark-tinted icons, and the
     * message button hides. Otherwise the transparent style from initData returns.
     */
    @Override
    public void onScrimsChanged(XCollapsingToolbarLayout layout, boolean shown) {
        titleVisible = shown;
        if (shown) {
            // show
            if (getTitleBar() != null) {
                // show the title bar and change some color
                getTitleBar().getBackground().setAlpha(255);
                // profile is still null if this fires before the first load succeeds, so an empty
                // title is used.
                getTitleBar().setTitle(profile != null ? profile.getNickname() : "");
                getTitleBar().f(R.drawable.base_ic_back_new);
                int imgRes = UserManager.getInstance().isSelfId(profileId)
                        ? R.drawable.user_ic_user_setting : R.drawable.base_ic_right_more;
                moreButton.setImageDrawable(ThemeHelper.tintDrawable(getAttachActivity(), imgRes, getResources().getColor(R.color.common_text_color)));
                // For the signed-in user this call does nothing, because bindProfile already keeps
                // that button hidden.
                setImButtonVisible(false);
                getTitleBar().setLeftTint(getResources().getColor(R.color.common_text_color));
            }
            getStatusBarConfig().statusBarDarkFont(true)
                    .init();
        } else {
            if (getTitleBar() != null) {
                // does not show the title bar
                getTitleBar().getBackground().setAlpha(0);
                getTitleBar().setTitle("");
                getTitleBar().f(R.drawable.user_ic_back_with_bg);
                setImButtonVisible(true);
                moreButton.setImageResource(UserManager.getInstance().isSelfId(profileId)
                        ? R.drawable.user_ic_user_setting_expand : R.drawable.user_ic_more_with_bg);
            }
            getStatusBarConfig().statusBarDarkFont(false)
                    .init();
        }
    }

    /**
     * isMutual wins and selects the button. isFollowed alone gives the unselected follow-back
     * label, and isFollowing alone gives the selected label. Every other combination, including
     * both flags true without isMutual, gets the unselected plain label.
     */
    public final void updateFollowButton(ProfileBean b) {
        if (b.isMutual()) {
            followButton.setSelected(true);
            followButton.setText("互相关注");
        } else if (b.isFollowed() && !b.isFollowing()) {
            followButton.setSelected(false);
            followButton.setText("回粉");
        } else if (!b.isFollowed() && b.isFollowing()) {
            followButton.setSelected(true);
            followButton.setText("已关注");
        } else {
            followButton.setSelected(false);
            followButton.setText("关注");
        }
    }

    /**
     * Stores the bean as the current profile and fills every header view from it. The user's own
     * page shows edit and hides follow and message, while other pages do the reverse.
     */
    public final void bindProfile(ProfileBean b) {
        this.profile = b;
        int avatarSize = DensityUtils.dpToPx(108.0F);
        ImageLoader2.loadBackground(headImage, b.getBgImgUrl(), imageSize[0], imageSize[1], R.drawable.user_bg_space_header);
        ImageLoader2.loadAvatar(mineHeaderImage, b.getAvatarUrl(), avatarSize, R.color.transparent);

        nicknameView.setText(b.getNickname());
        Drawable drawable = null;
        // Gender 1 and 2 pick an icon after the nickname. Any other value passes null, which
        // clears the icon.
        if (b.getGender() == 1) {
            drawable = AppCompatResources.getDrawable(getAttachActivity(), R.drawable.user_ic_boy);
        } else if (b.getGender() == 2) {
            drawable = AppCompatResources.getDrawable(getAttachActivity(), R.drawable.user_ic_girl);
        }

        nicknameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        // Hidden first so an empty signature leaves no earlier text on screen after a reload.
        introductionView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(b.getSignature())) {
            introductionView.setText(b.getSignature());
            introductionView.setVisibility(View.VISIBLE);
        }
        followingCountView.setText(CountFormatter.formatOrDefault(b.getFollowingCount(), "0"));
        fansCountView.setText(CountFormatter.formatOrDefault(b.getFansCount(), "0"));
        if (UserManager.getInstance().isSelfId(b.getId())) {
            followButton.setVisibility(View.GONE);
            editInfoButton.setVisibility(View.VISIBLE);
        } else {
            followButton.setVisibility(View.VISIBLE);
            editInfoButton.setVisibility(View.GONE);

            updateFollowButton(b);
        }
        // The adapter titles use CountFormatter.format, while the visible tab labels below use
        // formatOrDefault with a 0 fallback.
        if (pagerAdapter != null) {
            pagerAdapter.setPageTitle(0, String.format("动态 %s", CountFormatter.format(b.getPostCount())));
            pagerAdapter.setPageTitle(1, String.format("收藏 %s", CountFormatter.format(b.getStarPostCount())));
        }

        worksTab.setText(String.format("动态 %s", CountFormatter.formatOrDefault(b.getPostCount(), "0")));
        collectTab.setText(String.format("收藏 %s", CountFormatter.formatOrDefault(b.getStarPostCount(), "0")));

        // The banned mask applies only on the user's own page, and only when a punishment exists
        // and reports limited.
        if (UserManager.getInstance().isSelfId(b.getId())) {
            if (b.getPunishment() != null && b.getPunishment().isLimited()) {
                mineHeaderMask.setVisibility(View.VISIBLE);
                mineHeaderMask.setImageResource(R.drawable.user_ic_header_banned);
            } else {
                mineHeaderMask.setVisibility(View.GONE);
            }
            imButton.setVisibility(View.GONE);
        } else {
            mineHeaderMask.setVisibility(View.GONE);
            imButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps scrim changes from ever revealing the message button on the user's own page.
     */
    public void setImButtonVisible(boolean v) {
        if (UserManager.getInstance().isSelfId(profileId)) {
            return;
        }
        imButton.setVisibility(v ? View.VISIBLE : View.GONE);
    }

    /**
     * When the page becomes visible again, the status bar font is reapplied from titleVisible so
     * it matches the current scrim state.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        getStatusBarConfig().statusBarDarkFont(titleVisible)
                .init();
    }

    /**
     * Adjusts the toolbar for the status bar through the immersion library. isImmersive returns
     * true here, so only a null toolbar skips the call.
     */
    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isImmersive() && toolbar != null) {
            com.gyf.immersionbar.ImmersionBar.setTitleBar(this, toolbar);
        }
        if (getTitleBar() != null) {
            getTitleBar().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refresh and login events reload the profile. A follow event for this page's user updates the
     * fans count and button locally without a request. Star and delete events reload so the counts
     * come from the server.
     */
    @Override
    public void onMsgEvent(MessageEvent event) {
        super.onMsgEvent(event);
        if ("user_event_refresh".equals(event.getName())
                || "login_event_login".equals(event.getName())) {
            // refresh user profile
            loadProfile();
            return;
        }
        if ("refresh_state_event".equals(event.getName())
                && event instanceof Analytics) {
            Analytics e = (Analytics) event;
            if ("type_user_follow".equals(e.getType())) {
                if (TextUtils.equals(profileId, e.getProfileId())) {
                    // 是本页的用户
                    fansCountView.setText(CountFormatter.formatOrDefault(e.getFansCount(), "0"));
                    if (profile != null) {
                        profile.setFollowing(e.isFollowing());
                        // Mutual is recomputed from the stored followed flag and the event's
                        // following flag. For example, followed true and following false gives
                        // mutual false.
                        profile.setMutual(profile.isFollowed() && profile.isFollowing());
                        updateFollowButton(profile);
                    }
                }
            } else if ("type_works_star".equals(e.getType())) {
                loadProfile();
            } else if ("type_works_delete".equals(e.getType())) {
                loadProfile();
            }
        }
    }

    /**
     * Dispatches by view id, and each branch returns, so at most one action runs per click.
     */
    @CallbackMarker
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens the background in the image viewer as a single-item list, only when a profile is
        // loaded and its URL is non-empty.
        if (id == R.id.user_head_image) {
            if (profile != null) {
                String bg = profile.getBgImgUrl();
                if (TextUtils.isEmpty(bg)) {
                    return;
                }
                List<UrlViewerItem> list = new ArrayList<>();
                list.add(new UrlViewerItem(1L, bg, false, "main"));
                MoeTransitionHelper.INSTANCE.show(getAttachActivity(), headImage, list.get(0), list);
            }
            return;
        }
        if (id == R.id.iv_mine_header) {
            if (profile != null) {
                List<UrlViewerItem> list = new ArrayList<>();
                list.add(new UrlViewerItem(1L, profile.getAvatarUrl(), false, "main"));
                MoeTransitionHelper.INSTANCE.show(getAttachActivity(), mineHeaderImage, list.get(0), list);
            }
            return;
        }
        if (id == R.id.ll_attention) {
            ServiceLocator.getRouter().navigateToList(
                    v.getContext(),
                    "follow",
                    profileId
            );
            return;
        }
        if (id == R.id.ll_fans) {
            ServiceLocator.getRouter().navigateToList(v.getContext(),
                    "fans",
                    profileId
            );
            return;
        }
        if (id == R.id.tv_follow) {
            toggleFollow();
            return;
        }
        if (id == R.id.tv_mine_edit_info) {
            ServiceLocator.getRouter().navigateToEditInfo(getAttachActivity());
            return;
        }
        if (id == R.id.tab_works) {
            selectTab(0);
            // Switches the pager only when it has enough child views for the target page.
            if (pager.getChildCount() > 0) {
                pager.setCurrentItem(0);
            }
            return;
        }
        if (id == R.id.tab_collect) {
            selectTab(1);
            if (pager.getChildCount() > 1) {
                pager.setCurrentItem(1);
            }
            return;
        }
        if (id == R.id.iv_more) {
            onRightClick(v);
            return;
        }
        // Calls the IM service with the profile's id and nickname. It is skipped when no service
        // is available or the profile is not loaded.
        if (id == R.id.iv_im) {
            IImService imService = ServiceLocator.getServices().getImService();
            if (imService != null && profile != null) {
                imService.sendImage(profile.getId(), profile.getNickname());
            }
        }
    }

    /**
     * Sends the request only once a profile is loaded, because FollowCallback reads and mutates
     * fragment.profile on success.
     */
    @LikeAnnotation
    public final void toggleFollow() {
        if (profile == null) {
            return;
        }
        requestHelper.follow(profileId, new FollowCallback(this, this, String.class));
    }

    /**
     * The signed-in user goes to settings. Other users get the report flow with the shared request
     * helper.
     */
    @Override
    public void onRightClick(View v) {
        if (UserManager.getInstance().isSelfId(profileId)) {
            ServiceLocator.getRouter().navigateToSettings(getAttachActivity());
        } else {
            UserHelper.INSTANCE.doReport(getAttachActivity(), requestHelper, profileId);
        }
    }

    public boolean isImmersive() {
        return true;
    }

    /**
     * The title bar's left button behaves like the system back action of the hosting activity.
     */
    @Override
    public void onLeftClick(View v) {
        getAttachActivity().onBackPressed();
    }
}
