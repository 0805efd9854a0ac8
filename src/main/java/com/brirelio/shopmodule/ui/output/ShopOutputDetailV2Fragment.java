/*
 * Shows one resale listing fetched by id: seller avatar and name, price, item count, title, a
 * three-column product grid, and an embedded comment list whose header is the inflated detail
 * view. initData reads the id and calls getResellDetail, which stores the result in mBean, renders
 * it through setResellInfo and builds the comment list through setCommentInfo; refresh re-fetches
 * and re-renders without rebuilding comments. mBean, through isMe, decides whether the two bottom
 * buttons edit and close the listing or bargain and buy it. Buying re-fetches the listing, creates
 * an order, shows the pay popup and, on success, messages the seller and opens the transaction
 * comment page.
 */
package com.brirelio.shopmodule.ui.output;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirelio.baselib.aop.SingleClick;
import com.brirelio.baselib.recycler.GridSpaceDecoration;
import com.brirelio.baselib.utils.BigDecimalUtils;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.baselib.utils.NumberUtils;
import com.brirelio.baselib.utils.ScreenUtils;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.aop.NeedLogin;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.comment.CommentBean;
import com.brirelio.basemodule.bean.shop.output.OutputBean;
import com.brirelio.basemodule.bean.shop.yfs.OrderBean;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.event.MsgEvent;
import com.brirelio.basemodule.fragment.TitleBarFragment;
import com.brirelio.basemodule.fragment.web.FullScreenH5WebFragment;
import com.brirelio.basemodule.loader.OssImageLoader;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.basemodule.other.BundleBuilder;
import com.brirelio.basemodule.router.RouterHelper;
import com.brirelio.basemodule.service.IImService;
import com.brirelio.basemodule.widget.UserImageView;
import com.brirelio.commentmodule.helper.CommentHelper;
import com.brirelio.commentmodule.helper.CommentParams;
import com.brirelio.commentmodule.helper.SimpleCommentListener;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.api.YfsApi;
import com.brirelio.shopmodule.helper.OutputHelper;
import com.brirelio.shopmodule.helper.ShopConfig;
import com.brirelio.shopmodule.ui.popup.ShopOrderPayPopup;
import com.orhanobut.logger.Logger;
import com.tencent.qcloud.tuikit.tuichat.TUIChatMessageHelper;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomResellingMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomResellingTradeMessage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShopOutputDetailV2Fragment extends TitleBarFragment<BaseActivity> {

    /**
     * Opens this page in a single-fragment host with the listing id under "key_id"; initData
     * finishes the page when that key is absent.
     */
    public static void startActivity(Fragment fragment, String id) {
        SingleFragmentActivity.startActivity(fragment, ShopOutputDetailV2Fragment.class, BundleBuilder.create().putString("key_id", id).get());
    }

    UserImageView mHeaderView;
    TextView mNameView, mTimeView, mPriceView, mProductCountView, mContentView, mTotalCount, mIntegrityView;
    /**
     * headerSize is the avatar size in pixels passed to both avatar loaders; dividerWidth is
     * derived once in initView.
     */
    int headerSize, dividerWidth;
    RecyclerView mRecyclerView;
    View headView;
    YfsApi mApi = YfsApi.create(this);
    OutputHelper mHelper = OutputHelper.create();
    CommentHelper mCommentHelper;
    String mId;
    List<OutputBean.ProductBean> mList = new ArrayList<>();
    /**
     * Kept parallel to mList by index: one thumbnail URL per product, or an empty string when a
     * product has no thumbnail, so the image popup can pair each product with its URL.
     */
    List<Object> mUrls = new ArrayList<>();
    ShopOutputListFragment.CoverAdapter mAdapter;
    LinearLayout commentLayout;
    LinearLayout buyLayout;
    TextView leftButton, rightButton;
    TextView buyStatusBottomView;
    ImageView buyStatusView;

    /**
     * Latest listing from the server, or null before the first successful fetch; each fetch
     * overwrites it with the response data even when that data is null.
     */
    OutputBean mBean;

    @Override
    protected int getLayoutId() {
        return R.layout.shop_fragment_output_v2_new_detail;
    }

    @Override
    protected void initView() {
        mHeaderView = findViewById(R.id.iv_title_header);
        mNameView = findViewById(R.id.tv_nickname);
        mTimeView = findViewById(R.id.tv_time);

        headerSize = DisplayUtils.dp2px(40);
        // Screen width minus a 40dp margin and three 107dp grid cells leaves the space shared
        // between the columns.
        dividerWidth = ScreenUtils.getScreenWidth() - DisplayUtils.dp2px(40) - DisplayUtils.dp2px(107f) * 3;
        // Compound assignment with a float operand converts back to int, so the halving truncates,
        // e.g. 101 becomes 50.
        dividerWidth *= 1f / 2;

        // Inflated with no parent so the whole block can later be handed to the comment list as
        // its header; the views below are therefore found on headView, not on the fragment root.
        headView = LayoutInflater.from(getAttachActivity()).inflate(R.layout.shop_layout_output_detail_header, null);
        mPriceView = headView.findViewById(R.id.tv_output_price);
        mProductCountView = headView.findViewById(R.id.tv_output_count);
        mContentView = headView.findViewById(R.id.tv_output_content);
        mTotalCount = headView.findViewById(R.id.tv_output_comment_total_count);
        mIntegrityView = headView.findViewById(R.id.tv_integrity_value);
        mRecyclerView = headView.findViewById(R.id.rv_products);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getAttachActivity(), 3));

        int space = DisplayUtils.dp2px(5);
        mRecyclerView.addItemDecoration(new GridSpaceDecoration(0, space));
        mAdapter = new ShopOutputListFragment.CoverAdapter(mList, true);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The click index is checked against mList before the popup receives mList, mUrls and
            // the position.
            if (position < mList.size()) {
                ImageView image = view.findViewById(R.id.iv_cover);
                ShopResellingImagePopup.showProductsImages(getAttachActivity(), null, mList, mUrls, position);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        commentLayout = findViewById(R.id.ll_comment_container);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);
        buyLayout = findViewById(R.id.buy_layout);
        buyStatusBottomView = findViewById(R.id.btn_complete);
        buyStatusView = headView.findViewById(R.id.iv_buy_status);

        // Clicks on the avatar, the two bottom buttons and the send field all arrive in onClick.
        setOnClickListener(R.id.iv_title_header, R.id.btn_left, R.id.btn_right, R.id.tv_send_content);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // The avatar opens the seller's own listing page, only once a listing with a profile has
        // loaded.
        if (vid == R.id.iv_title_header) {
            if (mBean != null && mBean.getProfile() != null) {
                RouterHelper.getShopRouter().goShopUserOutputFragment(getAttachActivity(), mBean.getProfile().getId());
            }
        } else if (vid == R.id.btn_left) {
            if (isMe()) {
                tryEdit();
            } else {
                tryDiscuss();
            }
        } else if (vid == R.id.btn_right) {
            if (isMe()) {
                tryClose();
            } else {
                tryBuy();
            }
        } else if (vid == R.id.tv_send_content) {
            // Same reply rule that setCommentInfo passes to the comment list: status 1 or 2 and a
            // listing that allows comments; otherwise a no-permission toast is shown.
            boolean transaction = mBean != null && (mBean.getStatus() == 1 || mBean.getStatus() == 2);
            if (transaction && mBean.isCanComment()) {
                if (mCommentHelper != null && mCommentHelper.getAction() != null) {
                    mCommentHelper.getAction().replyWorks();
                }
            } else {
                showToast("对不起，您暂无留言权限");
            }
        }
    }

    @NeedLogin
    private void tryEdit() {
        if (mBean != null) {
            // The edit page URL comes from the shared URL table under "editReselling", with the
            // listing id appended as a query parameter.
            FullScreenH5WebFragment.startActivity(this, BaseDataManager.INSTANCE.findUrls("editReselling"), "&resellingId=" + mBean.getResellingId());
        }
    }

    @NeedLogin
    private void tryClose() {
        ShopOutputClosePopup.showPopup(getAttachActivity(), view -> {
            // The confirm callback stops silently when no listing id is known; on success the page
            // closes and list pages listening for "shop_event_output_list" are told to reload.
            String resellingId = mBean != null ? mBean.getResellingId() : "";
            if (TextUtils.isEmpty(resellingId)) {
                return;
            }
            mApi.closeResell(resellingId, new SimpleCallback<String>(String.class) {
                @Override
                public void onSuccess(PageResponse<String> response) {
                    super.onSuccess(response);
                    finish();
                    MsgEvent.create("shop_event_output_list").post();
                }

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                    showToast(msg);
                }
            });
        });
    }

    @NeedLogin
    private void tryDiscuss() {
        IImService imProvider = RouterHelper.getImRouter().getImService();
        if (imProvider != null && mBean != null && mBean.getProfile() != null) {
            // The listing card is sent into the chat only the first time for a given listing id,
            // as recorded by ShopConfig; later taps just open the conversation with the seller.
            if (!ShopConfig.isImDiscussed(mBean.getResellingId())) {
                CustomResellingMessage message = mHelper.covertResellingMessage(mBean);
                TUIChatMessageHelper.sendResellingMessage(mBean.getProfile().getId(), message);
                ShopConfig.putImDiscussId(mBean.getResellingId());
            }
            ProfileBean profile = mBean.getProfile();
            imProvider.startDefaultC2CActivity(profile.getId(), profile.getNickname(), true);
        }
    }

    @NeedLogin
    private void tryBuy() {
        // Fetches the listing again before ordering so the page and mBean reflect the current
        // state; a null result renders nothing and stops before any order is created.
        mApi.getResellDetail(mId, new SimpleCallback<OutputBean>(OutputBean.class) {
            @Override
            public void onSuccess(PageResponse<OutputBean> response) {
                super.onSuccess(response);
                mBean = response.getData();
                setResellInfo(response.getData());
                if (mBean == null) return;

                // The order is created for the listing id, and the transaction id it returns
                // drives the pay popup and the later comment page.
                mApi.createOrderByYfs(mBean.getResellingId(), new SimpleCallback<OrderBean>(OrderBean.class) {
                    @Override
                    public void onSuccess(PageResponse<OrderBean> response) {
                        super.onSuccess(response);
                        if (response.getData() != null) {
                            OrderBean data = response.getData();
                            ShopOrderPayPopup.showPopup(getAttachActivity(), data.getTransactionId(), new ShopOrderPayPopup.Callback() {
                                @Override
                                public void onResult(boolean result) {
                                    // A trade message of type 4 goes to the seller only when
                                    // payment succeeded and the order carries a listing with a
                                    // profile.
                                    if (data.getReselling() != null && data.getReselling().getProfile() != null && result) {
                                        CustomResellingTradeMessage message = mHelper.covertResellingTradeMessage(data, 4);
                                        TUIChatMessageHelper.sendResellingTradeMessage(data.getReselling().getProfile().getId(), message);
                                    }
                                    // The full detail, comments included, is reloaded whatever the
                                    // payment result; only a successful payment opens the
                                    // transaction comment page and notifies list pages.
                                    getResellDetail();
                                    if (result) {
                                        ShopTransactionCommentFragment.startThis(ShopOutputDetailV2Fragment.this, data.getTransactionId());
                                        MsgEvent.create("shop_event_output_list").post();
                                    }
                                }

                                @Override
                                public void onDismiss() {

                                }
                            });
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        showToast(msg);
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showToast(msg);
            }
        });
    }

    /**
     * False until a listing with a profile has loaded, so button clicks before the first load take
     * the buyer path.
     */
    public boolean isMe() {
        return mBean != null && mBean.getProfile() != null ? LoginManager.getInstance().isSelf(mBean.getProfile()) : false;
    }

    @Override
    protected void initData() {
        // Without an id the page closes at once and neither the comment helper nor any request is
        // created.
        if (getBundle() != null && getBundle().containsKey("key_id")) {
            mId = getBundle().getString("key_id");
        } else {
            finish();
            return;
        }
        // Created before the fetch because setCommentInfo, run in the fetch callback, calls init
        // on it.
        mCommentHelper = CommentHelper.createHelper();
        getResellDetail();
    }

    private void setCommentInfo(OutputBean bean) {
        boolean transaction = bean.getStatus() == 1 || bean.getStatus() == 2;
        // Replies are enabled only for status 1 or 2 with commenting allowed; the starting total
        // comes from the listing, and the seller's profile id is added when known.
        CommentParams params = CommentParams.create().setOutputId(mId).setCanReply(transaction && bean.isCanComment()).setTotalCount(bean.getCommentCount());
        if (bean.getProfile() != null) {
            params.setProfileId(bean.getProfile().getId());
        }
        params.setWrapContent(true);
        // The comment fragment goes into fl_container; once its view exists the detail header is
        // attached, and its refresh requests call refresh, which leaves this comment setup in
        // place.
        mCommentHelper.init(getChildFragmentManager(), R.id.fl_container, params.buildBundle(), new SimpleCommentListener() {
            @Override
            public void onCommentRefresh() {
                super.onCommentRefresh();
                refresh();
            }

            @Override
            public void onViewInitialized() {
                super.onViewInitialized();
                if (mCommentHelper.getFragment() != null) {
                    mCommentHelper.getAction().addHeader(headView);
                }
            }

            @Override
            public void onCommentClick(CommentBean bean) {
                super.onCommentClick(bean);
            }

            @Override
            public void onTotalCountChanged(int count) {
                super.onTotalCountChanged(count);
                if (mCommentHelper.getAction() != null) {
                    // The count is read back from the comment list rather than the listing, so it
                    // follows comments added or removed on this page; zero shows the no-comments
                    // text.
                    long total1 = mCommentHelper.getAction().getTotalCount();
                    String text = total1 == 0 ? "暂无留言" : String.format("所有留言  %s", NumberUtils.format(total1, ""));
                    mTotalCount.setText(text);
                }
            }
        });
    }

    final void setResellInfo(OutputBean bean) {
        if (bean == null) {
            return;
        }
        String avatar = bean.getProfile() != null ? bean.getProfile().getAvatarUrl() : "";
        mHeaderView.loadAvatarImageNew(avatar, headerSize);
        mHeaderView.loadPendantImage(bean.getProfile(), headerSize);
        mNameView.setText(bean.getProfile() == null ? "" : bean.getProfile().getNickname());

        // Shows the seller's rank as a currency-style number, falling back to 5.0 when the listing
        // has no profile.
        mIntegrityView.setText(String.format("%s", BigDecimalUtils.currencyFormatNew2(BigDecimal.valueOf(bean.getProfile() == null ? 5.0 : bean.getProfile().getRank()))));
        mTimeView.setText(bean.getCreatedAt());
        mPriceView.setText(createPrice(bean));
        mProductCountView.setText(String.format("共%d件", bean.getAmount()));
        mContentView.setVisibility(TextUtils.isEmpty(bean.getTitle()) ? View.GONE : View.VISIBLE);
        mContentView.setText(bean.getTitle() == null ? "" : bean.getTitle());
        initImagePager(bean);
        commentLayout.setVisibility(View.VISIBLE);
        if (isMe()) {
            leftButton.setText("编辑");
            rightButton.setText("关闭");
        } else {
            leftButton.setText("讲价");
            rightButton.setText("购买");
        }
        // Everything is hidden first, then status 2 shows the completed bar and keeps the buttons
        // hidden, while every other status shows the buy buttons; the status icon in the header
        // stays hidden.
        buyStatusView.setVisibility(View.GONE);
        buyStatusBottomView.setVisibility(View.INVISIBLE);
        buyLayout.setVisibility(View.INVISIBLE);
        if (bean.getStatus() == 2) {
            buyStatusBottomView.setVisibility(View.VISIBLE);
            buyLayout.setVisibility(View.INVISIBLE);
        } else {
            buyStatusBottomView.setVisibility(View.INVISIBLE);
            buyLayout.setVisibility(View.VISIBLE);;
        }
        // Same count text as onTotalCountChanged, here from the listing's own comment count, so it
        // also applies before the comment list reports.
        long total = bean.getCommentCount();
        String text = total == 0 ? "暂无留言" : String.format("所有留言  %s", NumberUtils.format(total, ""));
        mTotalCount.setText(text);
    }

    /**
     * Both lists are cleared and rebuilt from the same product list so each URL stays at its
     * product's index; each thumbnail is requested fill-resized to a square of the screen width.
     */
    protected void initImagePager(OutputBean bean) {
        mList.clear();
        mUrls.clear();
        mList.addAll(bean.getProducts());
        for (OutputBean.ProductBean cc : bean.getProducts()) {
            String url = cc.getThumbnail() == null ? "" : OssImageLoader.Builder.buildFillResize(cc.getThumbnail().getUrl(), SCREEN_WIDTH, SCREEN_WIDTH);
            mUrls.add(url);
        }
        Logger.i("murl="+mUrls.toString());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds "¥" plus the formatted price; the span covers only index 0, so just the currency sign
     * is drawn at 14sp and the digits keep the TextView's own size.
     */
    private CharSequence createPrice(OutputBean bean) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append("¥").append(BigDecimalUtils.currencyFormatNew(BigDecimal.valueOf(bean.getPrice())));

        builder.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(14)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * Full load, used at start and after the pay popup: stores and renders the listing, then
     * initialises the comment list with its reply rule and counts.
     */
    void getResellDetail() {
        mApi.getResellDetail(mId, new SimpleCallback<OutputBean>(OutputBean.class) {
            @Override
            public void onSuccess(PageResponse<OutputBean> response) {
                super.onSuccess(response);
                mBean = response.getData();
                setResellInfo(response.getData());
                setCommentInfo(response.getData());
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showToast(msg);
            }
        });
    }

    /**
     * Lighter reload used by comment refreshes and the detail event: updates mBean and the header
     * views but does not rebuild the comment list.
     */
    void refresh() {
        mApi.getResellDetail(mId, new SimpleCallback<OutputBean>(OutputBean.class) {
            @Override
            public void onSuccess(PageResponse<OutputBean> response) {
                super.onSuccess(response);
                mBean = response.getData();
                setResellInfo(response.getData());
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showToast(msg);
            }
        });
    }

    @Override
    public void onMsgEvent(MsgEvent event) {
        super.onMsgEvent(event);
        // Pages post "shop_event_output_detail" to have this detail re-fetched and redrawn.
        if (TextUtils.equals("shop_event_output_detail", event.getEvent())) {
            //刷新页面
            refresh();

        }
    }
}
