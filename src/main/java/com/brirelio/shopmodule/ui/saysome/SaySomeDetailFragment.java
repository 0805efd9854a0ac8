/*
 * Shows the detail of one post fetched by id: author row, title, content with coloured mentions,
 * an image pager or video cover, topic, review status, like and dislike counts, and a comment
 * list. initData reads the id from the bundle, creates a CommentHelper and fetches the post. That
 * first response only configures the comment fragment through setCommentInfo, which adds the
 * inflated headView as the list header once the comment view exists. The header views are filled
 * by refresh(), which runs from the comment listener's onCommentRefresh, refetches the post and
 * calls setSaySomeDetail. mDetailBean is shared state that every fetch replaces and that click
 * handlers, the like flow and the page indicator read.
 */
package com.brirelio.shopmodule.ui.saysome;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.brirelio.baselib.adapter.RecyclerPagerAdapter;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.baselib.utils.ScreenUtils;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.adapter.BaseImageAdapter;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.comment.CommentBean;
import com.brirelio.basemodule.bean.shop.say.SayContentBean;
import com.brirelio.basemodule.bean.shop.say.SaySomeBean;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.bean.works.ImageBean;
import com.brirelio.basemodule.fragment.TitleBarFragment;
import com.brirelio.basemodule.loader.OssImageLoader;
import com.brirelio.basemodule.other.BundleBuilder;
import com.brirelio.basemodule.router.RouterHelper;
import com.brirelio.basemodule.widget.UserImageView;
import com.brirelio.commentmodule.helper.CommentHelper;
import com.brirelio.commentmodule.helper.CommentParams;
import com.brirelio.commentmodule.helper.SimpleCommentListener;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.api.SayApi;
import com.brirelio.shopmodule.helper.OutputHelper;
import com.brirelio.shopmodule.widget.FavorProgressLayout;

import java.util.List;

/**
 * 再说两句
 */

@Route(path = "/shop/say_some_detail_fragment")
public class SaySomeDetailFragment extends TitleBarFragment<BaseActivity> {

    /**
     * Created from this fragment at field initialisation, so it exists before initView or any
     * callback runs.
     */
    SayApi mApi = SayApi.create(this);

    UserImageView mHeaderView;
    TextView mNameView;

    ImageView mUserView;

    TextView mTimeView;

    TextView mTitleView;

    TextView mContentView;

    TextView mTopicView;

    TextView mAnswerView;

    TextView mStatusView;

    FrameLayout mTopContainer;

    /**
     * Text colour for status 0 in processStatus.
     */
    int color_review = Color.parseColor("#FE2931");

    /**
     * Text colour for status 1 in processStatus.
     */
    int color_failed = Color.parseColor("#FFD4D6");

    /**
     * Post id from the bundle's key_id. Every detail fetch, including the refetch after a vote,
     * uses it rather than the bean's post id.
     */
    String mId;

    /**
     * Gives the image pager, the video container and the cover image the same pager size through
     * setImagePagerSize.
     */
    OutputHelper mHelper = OutputHelper.create();

    ViewPager mViewPager;
    TextView mPageIndicator;

    FrameLayout mPlayContainer;
    ImageView mPlayImage;

    CommentHelper mCommentHelper;

    LinearLayout mCommentLayout;

    View mCommentLine;

    /**
     * Latest fetched post, replaced by each successful fetch, even with null. Clicks, tryLike and
     * setCurrentImage read it.
     */
    SaySomeBean mDetailBean;

    /**
     * Avatar size in pixels (40dp), passed to both the avatar load and the VIP badge.
     */
    int headerSize;

    int dividerWidth;

    /**
     * Inflated without a parent and never added to this fragment's own layout. It reaches the
     * screen only as the comment list header added in setCommentInfo.
     */
    View headView;

    FavorProgressLayout favorProgressLayout;

    /**
     * Puts the id under key_id, which initData requires before it loads anything.
     */
    public static void startActivity(Fragment from, String id) {
        SingleFragmentActivity.startFromFragment(from, SaySomeDetailFragment.class,
                BundleBuilder.create().putString("key_id", id).get());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.say_fragment_detail;
    }

    @Override
    protected void initView() {
        mHeaderView = findViewById(R.id.iv_title_header);
        mNameView = findViewById(R.id.tv_name);
        mUserView = findViewById(R.id.iv_user);
        mTimeView = findViewById(R.id.tv_time);
        headerSize = DisplayUtils.dp2px(40);
        // Example, assuming dp2px(40) = 80 and dp2px(107) = 214 on a 1080px-wide screen: (1080 -
        // 80 - 642) / 2 = 179. The int cast truncates.
        dividerWidth = (int) (1.0f * (ScreenUtils.getScreenWidth() - DisplayUtils.dp2px(40)
                - DisplayUtils.dp2px(107) * 3) / 2);


        mCommentLayout = findViewById(R.id.ll_comment_container);
        mCommentLine = findViewById(R.id.v_comment_line);
        // Hidden until setSaySomeDetail learns from the post whether commenting is allowed.
        mCommentLayout.setVisibility(View.GONE);
        mCommentLine.setVisibility(View.GONE);


        // With a null parent the root's layout params are not taken from a container; the view is
        // handed to the comment list later.
        headView = LayoutInflater.from(getAttachActivity()).inflate(R.layout.say_layout_say_some_detail_header, null);
        mTopContainer = headView.findViewById(R.id.fl_type_container);
        mViewPager = headView.findViewById(R.id.view_pager);
        mPageIndicator = headView.findViewById(R.id.tv_cover_ind);

        mTitleView = headView.findViewById(R.id.tv_detail_title);
        mContentView = headView.findViewById(R.id.tv_detail_content);
        mTopicView = headView.findViewById(R.id.tv_detail_topic);
        mAnswerView = headView.findViewById(R.id.tv_answer_pre);
        mStatusView = headView.findViewById(R.id.tv_answer);

        mPlayContainer = headView.findViewById(R.id.player_container);
        // Opens the player only when a post is loaded and has a non-empty video URL, and passes
        // its aspect ratio along.
        mPlayContainer.setOnClickListener((v) -> {
            if (mDetailBean != null && !TextUtils.isEmpty(mDetailBean.getVideoUrl()))
                SaySomeVideoPlayFragment.startVideoActivity(this, mDetailBean.getVideoUrl(), mDetailBean.getVideoAspect());
        });
        mPlayImage = headView.findViewById(R.id.player_image);

        favorProgressLayout = headView.findViewById(R.id.favor_layout);
        // Like sends input 1 and dislike sends input 2 to tryLike.
        favorProgressLayout.setFavorClickListener(new FavorProgressLayout.FavorClickListener() {
            @Override
            public void onLikeClick() {
                tryLike(1);
            }

            @Override
            public void onDislikeClick() {
                tryLike(2);
            }
        });

        // Both ids are handled in onClick below.
        setOnClickListener(R.id.ll_comment_container, R.id.iv_title_header);
    }

    /**
     * True while a vote or its follow-up refetch is in flight; every terminal callback resets it.
     */
    boolean likeLoading = false;

    /**
     * Sends the vote for the current post, then refetches the whole post and updates only the like
     * widget from the new counts. Taps are ignored while no post is loaded or an earlier vote is
     * still pending.
     */
    private void tryLike(final int input) {
        // Snapshot taken so the post id sent is the one shown at tap time, even if mDetailBean is
        // replaced in the meantime.
        final SaySomeBean bean = mDetailBean;
        if (bean == null) {
            return;
        }
        if (likeLoading) {
            return;
        }
        likeLoading = true;


        mApi.likeSay(bean.getPostId(), input, new SimpleCallback<String>(String.class) {
            @Override
            public void onSuccess(PageResponse<String> response) {
                super.onSuccess(response);
                // The counts come from a fresh fetch, not local arithmetic, so the widget shows
                // the server's totals.
                mApi.getSaySomeDetail(mId, new SimpleCallback<SaySomeBean>(SaySomeBean.class) {
                    @Override
                    public void onSuccess(PageResponse<SaySomeBean> response) {
                        super.onSuccess(response);
                        mDetailBean = response.getData();
                        // A null payload still replaces mDetailBean, so later taps return early
                        // until another fetch succeeds.
                        if (mDetailBean != null) {
                            processLike(mDetailBean);
                        }
                        // Reset only after the refetch finishes, so a second vote cannot start
                        // between the two requests.
                        likeLoading = false;
                    }

                    @Override
                    public void onError(int error, String msg) {
                        super.onError(error, msg);
                        showToast(msg);
                        likeLoading = false;
                    }
                });

            }

            @Override
            public void onError(int error, String msg) {
                super.onError(error, msg);
                showToast(msg);
                likeLoading = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_comment_container) {
            // The reply action exists only after setCommentInfo has initialised the helper; before
            // that the tap does nothing.
            if (mCommentHelper != null && mCommentHelper.getAction() != null) {
                mCommentHelper.getAction().replyWorks();
            }
        } else if (id == R.id.iv_title_header) {
            // Opens the profile only for non-anonymous posts (anonymous == 0) that carry a
            // profile.
            if (mDetailBean != null && mDetailBean.getAnonymous() == 0
                    && mDetailBean.getProfile() != null) {
                RouterHelper.getUserRouter().goUserInfoFragment(v.getContext(),
                        mDetailBean.getProfile().getId());
            }
        }
    }

    @Override
    protected void initData() {
        // Without an id nothing can be loaded, so the host activity is closed.
        if (getBundle() == null || !getBundle().containsKey("key_id")) {
            finishActivity();
            return;
        }
        mId = getBundle().getString("key_id");
        // Must exist before the fetch returns, because setCommentInfo calls init on it.
        mCommentHelper = CommentHelper.createHelper();
        getSaySomeDetail();
    }

    /**
     * Initial load. It stores the post and sets up the comment section only; an error just shows a
     * toast.
     */
    private void getSaySomeDetail() {
        mApi.getSaySomeDetail(mId, new SimpleCallback<SaySomeBean>(SaySomeBean.class) {
            @Override
            public void onSuccess(PageResponse<SaySomeBean> response) {
                super.onSuccess(response);
                mDetailBean = response.getData();
                SaySomeDetailFragment.this.setCommentInfo(mDetailBean);
            }

            @Override
            public void onError(int error, String msg) {
                super.onError(error, msg);
                showToast(msg);
            }
        });
    }

    /**
     * Fills every header view from the post and leaves them untouched for a null post. Only
     * refresh calls it.
     */
    private void setSaySomeDetail(SaySomeBean bean) {
        if (bean == null) {
            return;
        }
        //名字
        processName(bean);
        //二级详情
        if (bean.getContent() == null || bean.getContent().size() == 0) {
            // Missing or empty content hides the text view instead of leaving an empty block.
            mContentView.setVisibility(View.GONE);
        } else {
            mContentView.setVisibility(View.VISIBLE);
            mContentView.setText(createContent(bean.getContent()));
        }
        // 图片 视频
        if (bean.getType() == 1) {
            // Type 1 shows the image pager and hides the video.
            mTopContainer.setVisibility(View.VISIBLE);
            mPlayContainer.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            mPageIndicator.setVisibility(View.VISIBLE);
            initImagePager(bean);
        } else if (bean.getType() == 2) {
            // Type 2 shows the video cover and hides the pager and indicator.
            mTopContainer.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            mPageIndicator.setVisibility(View.GONE);
            mPlayContainer.setVisibility(View.VISIBLE);
            initVideoView(bean);
        } else {
            // Any other type hides the whole media area.
            mTopContainer.setVisibility(View.GONE);
        }
        //话题
        if (bean.getTopic() == null) {
            mTopicView.setVisibility(View.GONE);
        } else {
            mTopicView.setVisibility(View.VISIBLE);
            // Wraps the topic name in hashes, e.g. name "cats" shows "#cats#".
            mTopicView.setText(String.format("#%s#", bean.getTopic().getName()));
        }
        //状态显示
        processStatus(bean.getStatus());

        // Sets the first answer prompt from the post's count; onTotalCountChanged later replaces
        // it with the comment list's own total.
        if (bean.getCommentCount() > 0) {
            mAnswerView.setText("快来看看回答");
        } else {
            mAnswerView.setText("见萌回答正在路上…");
        }

        // The comment entry and its divider follow the same flag that setCommentInfo passes as
        // canReply.
        if (bean.isCanComment()) {
            mCommentLayout.setVisibility(View.VISIBLE);
            mCommentLine.setVisibility(View.VISIBLE);
        } else {
            mCommentLayout.setVisibility(View.GONE);
            mCommentLine.setVisibility(View.GONE);
        }

        processLike(bean);
    }

    /**
     * Pushes the like status and both counts into the widget. Used on a full render and after each
     * vote.
     */
    private void processLike(SaySomeBean bean) {
        favorProgressLayout.updateState(bean.getLikeStatus(), bean.getLikeCount(), bean.getDislikeCount());
    }

    /**
     * With anonymous == 1 the profile avatar and nickname are still shown; only the member badge
     * is cleared.
     */
    private void processName(SaySomeBean bean) {
        ProfileBean profileBean = bean.getProfile();
        if (profileBean != null) {
            mHeaderView.loadRoundAvatarUrl(profileBean.getAvatarUrl(), headerSize);
            mHeaderView.showVipBadge(profileBean, headerSize);
            mNameView.setText(profileBean.getNickname());

            if (bean.getAnonymous() == 1) {
                mUserView.setImageDrawable(null);
            } else {
                int memberType = profileBean.getMemberType();
                // Member types 2 and 3 each get their own badge drawable, and any other value
                // clears it.
                if (memberType == 2) {
                    mUserView.setImageResource(R.drawable.ic_user_cert_comm);
                } else if (memberType == 3) {
                    mUserView.setImageResource(R.drawable.ic_user_offical);
                } else {
                    mUserView.setImageDrawable(null);
                }
            }
        } else {
            // Without a profile the avatar loads with an empty URL and the name and badge are
            // cleared, so data from an earlier render does not remain.
            mHeaderView.loadRoundAvatarUrl("", headerSize);
            mNameView.setText("");

            mUserView.setImageDrawable(null);
        }


        // Shows the server's string as is, with no local formatting.
        mTimeView.setText(bean.getCreatedAt());

        mTitleView.setText(bean.getTitle());
    }

    /**
     * Hides the badge first, so only statuses 0, 1 and 6 make it visible. Status 6 uses a drawable
     * background with no text and keeps whatever text colour was last set.
     */
    private void processStatus(int status) {
        mStatusView.setVisibility(View.GONE);
        switch (status) {
            case 0:
                //审核中
                mStatusView.setVisibility(View.VISIBLE);
                mStatusView.setText("审核中");
                mStatusView.setTextColor(color_review);
                mStatusView.setBackgroundResource(R.drawable.shop_bg_resell_buy_status_review);
                break;
            case 1:
                //审核失败
                mStatusView.setVisibility(View.VISIBLE);
                mStatusView.setText("审核未通过");
                mStatusView.setTextColor(color_failed);
                mStatusView.setBackgroundResource(R.drawable.shop_bg_resell_buy_status_failed);
                break;
            case 6:
                //采纳了
                mStatusView.setVisibility(View.VISIBLE);
                mStatusView.setText("");
                mStatusView.setBackgroundResource(R.drawable.shop_ic_say_some_adopted_list);
                break;
            default:
                // Clears text and background so a badge from an earlier render cannot linger.
                mStatusView.setText("");
                mStatusView.setBackground(null);
                mStatusView.setVisibility(View.GONE);
                break;
        }
    }

    /*
    视频
     */
    private void initVideoView(SaySomeBean bean) {
        // The container and the cover image get the same pager size from OutputHelper.
        mHelper.setImagePagerSize(mPlayContainer);
        mHelper.setImagePagerSize(mPlayImage);
        // A missing cover still goes through the loader, with an empty URL.
        if (bean.getCover() != null) {
            OssImageLoader.loadImageDetailImage(mPlayImage, bean.getCover().getUrl(), SCREEN_WIDTH, R.color.white);
        } else {
            OssImageLoader.loadImageDetailImage(mPlayImage, "", SCREEN_WIDTH, R.color.white);
        }
    }

    /*
   图片 轮播图
    */
    private void initImagePager(SaySomeBean bean) {
        // The pager is sized even with no images; in that case the indicator is hidden and no
        // adapter is set.
        mHelper.setImagePagerSize(mViewPager);
        List<ImageBean> coverUrls = bean.getImages();
        if (coverUrls == null || coverUrls.size() == 0) {
            mPageIndicator.setVisibility(View.GONE);
            return;
        }
        // Keeps every page alive, so swiping back never recreates a page; the memory cost grows
        // with the image count.
        mViewPager.setOffscreenPageLimit(coverUrls.size());
        RecyclerPagerAdapter adapter = new RecyclerPagerAdapter(
                new BaseImageAdapter(mViewPager, coverUrls, true));
        mViewPager.setAdapter(adapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Updates the position indicator for the selected page.
                setCurrentImage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Sets the indicator for page 0 before any swipe happens.
        setCurrentImage(0);
    }

    /**
     * Reads the images from mDetailBean, not from the bean passed to initImagePager; refresh
     * assigns mDetailBean before rendering, so both match. Example: 3 images and i = 1 show "2/3".
     * With one image the indicator is hidden, though its text is still set to "1/1".
     */
    private void setCurrentImage(int i) {
        if (mDetailBean == null || mDetailBean.getImages() == null || mDetailBean.getImages().size() == 0) {
            mPageIndicator.setVisibility(View.GONE);
        } else {
            if (mDetailBean.getImages().size() <= 1) {
                mPageIndicator.setVisibility(View.GONE);
            } else {
                mPageIndicator.setVisibility(View.VISIBLE);
            }
            // An out-of-range index leaves the previous text.
            if (i < mDetailBean.getImages().size()) {
                mPageIndicator.setText(String.format("%d/%d", i + 1, mDetailBean.getImages().size()));

            }
        }
    }

    /*
    评论回复
     */

    private void setCommentInfo(SaySomeBean bean) {
        //评论回复
        if (bean == null) {
            return;
        }
        // The comment section is keyed by mId. canReply mirrors the post's flag, and the helper
        // starts with the post's comment count.
        CommentParams commentParams = CommentParams.create().
                setPostId(mId).setCanReply(bean.isCanComment()).
                setShowAuthentication(true).
                setTotalCount(bean.getCommentCount());
        // The profile id is set only when the post has a profile.
        if (bean.getProfile() != null) {
            commentParams.setProfileId(bean.getProfile().getId());
        }
        commentParams.setWrapContent(true);
        // The comment fragment goes into fl_container as a child fragment, and the listener routes
        // its events back to this screen.
        mCommentHelper.init(getChildFragmentManager(), R.id.fl_container,
                commentParams.buildBundle(), new SimpleCommentListener() {
                    @Override
                    public void onCommentRefresh() {
                        super.onCommentRefresh();
                        //重新请求评论回复刷新数据
                        refresh();
                    }

                    @Override
                    public void onViewInitialized() {
                        super.onViewInitialized();
                        // The header can be attached only once the comment fragment exists; this
                        // is the one place headView is put on screen.
                        if (mCommentHelper.getFragment() != null) {
                            mCommentHelper.getAction().addHeader(headView);
                        }
                    }

                    @Override
                    public void onCommentClick(CommentBean commentBean) {
                        super.onCommentClick(commentBean);
                    }

                    @Override
                    public void onTotalCountChanged(int totalCount) {
                        super.onTotalCountChanged(totalCount);
                        if (mCommentHelper.getAction() != null) {
                            // Uses the comment list's own total instead of the post's
                            // commentCount, with the same two prompts as setSaySomeDetail.
                            String answerStr = mCommentHelper.getAction().getTotalCount() == 0 ? "见萌回答正在路上…" : "快来看看回答";
                            mAnswerView.setText(answerStr);
                        }
                    }
                });
    }

    /**
     * Mention colour used by createContent.
     */
    int atColor = Color.parseColor("#FF6600");

    /**
     * Joins the content pieces: type 1 is appended as plain text, type 2 as a coloured mention
     * with a full-width ＠ prefix, and other types are dropped. Example: [type 1 "Hi ", type 2
     * nickname "mo"] gives "Hi ＠mo" with "＠mo" coloured.
     */
    private CharSequence createContent(List<SayContentBean> list) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (SayContentBean bean : list) {
            if (bean.getType() == 1) {
                builder.append(bean.getContent());
            } else if (bean.getType() == 2) {
                SpannableString spannableString = new SpannableString(String.format("%s%s", "＠", bean.getNickname()));
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text appended right
                // after the mention.
                spannableString.setSpan(new ForegroundColorSpan(atColor), 0, spannableString.length(),
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(spannableString);
            }
        }
        return builder;
    }

    /**
     * Full reload that stores the post and renders every header view; the comment listener's
     * onCommentRefresh calls it. An error only shows a toast and keeps the current views.
     */
    private void refresh() {
        mApi.getSaySomeDetail(mId, new SimpleCallback<SaySomeBean>(SaySomeBean.class) {
            @Override
            public void onSuccess(PageResponse<SaySomeBean> response) {
                super.onSuccess(response);
                mDetailBean = response.getData();
                SaySomeDetailFragment.this.setSaySomeDetail(response.getData());
            }

            @Override
            public void onError(int error, String msg) {
                super.onError(error, msg);
                showToast(msg);
            }
        });
    }
}
