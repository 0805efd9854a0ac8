/*
 * Shows one resale listing, fetched by the id passed in the bundle: the seller's avatar and name,
 * the time, the title, an item count, a coloured price, a horizontal strip of product thumbnails
 * and two action buttons. initData reads the id and calls getResellDetail. On success, that call
 * stores the result in mBean and redraws through setResellInfo. The button labels and the click
 * routing both depend on isMe, which reads the last loaded mBean, so they follow whoever owns the
 * current listing. Closing, paying and buying all reload the listing through getResellDetail
 * (buying does so before it creates the order), so the status icon and buttons stay current.
 */
package com.brirelio.shopmodule.ui.output;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.adapter.BaseAdapter;
import com.brirelio.baselib.aop.SingleClick;
import com.brirelio.baselib.recycler.SpaceItemDecoration;
import com.brirelio.baselib.utils.BigDecimalUtils;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.baselib.utils.ScreenUtils;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.aop.NeedLogin;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.shop.output.OutputBean;
import com.brirelio.basemodule.bean.shop.yfs.OrderBean;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.event.MsgEvent;
import com.brirelio.basemodule.fragment.TitleBarFragment;
import com.brirelio.basemodule.fragment.popup.MoeImageViewerPopup;
import com.brirelio.basemodule.fragment.web.FullScreenH5WebFragment;
import com.brirelio.basemodule.loader.OssImageLoader;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.basemodule.other.BundleBuilder;
import com.brirelio.basemodule.router.RouterHelper;
import com.brirelio.basemodule.service.IImService;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.api.YfsApi;
import com.brirelio.shopmodule.ui.popup.ShopOrderPayPopup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShopOutputDetailFragment extends TitleBarFragment<BaseActivity> {

    /**
     * Stores resellId under "key_id", the only key initData accepts; without it the screen
     * finishes without loading anything.
     */
    public static void startActivity(Fragment fragment, String resellId) {
        SingleFragmentActivity.startActivity(fragment, ShopOutputDetailFragment.class, BundleBuilder.create()
                .putString("key_id", resellId).get());
    }

    ImageView mHeaderView;
    TextView mNameView;
    TextView mTimeView;
    TextView mContentView;
    TextView mCountView;
    TextView mPriceView;
    TextView leftButton;
    TextView rightButton;
    ImageView buyStatusButton;
    RecyclerView mCoverRecyclerView;
    CoverAdapter mAdapter;

    /**
     * Set once in initData and used by every detail reload.
     */
    String mId;
    /**
     * Replaced on each successful detail load, possibly with null; it stays null until the first
     * response arrives.
     */
    OutputBean mBean;

    int headerSize;
    int dividerWidth;

    @Override
    protected int getLayoutId() {
        return R.layout.shop_fragment_output_detail;
    }

    @Override
    protected void initView() {
        mHeaderView = findViewById(R.id.iv_header);
        mNameView = findViewById(R.id.tv_name);
        mTimeView = findViewById(R.id.tv_time);
        mCountView = findViewById(R.id.tv_count);
        mPriceView = findViewById(R.id.tv_price);
        mContentView = findViewById(R.id.tv_content);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);
        buyStatusButton = findViewById(R.id.iv_buy_status);
        mCoverRecyclerView = findViewById(R.id.cover_recycler);
        // Pads 10dp on the sides and 5dp above and below; with clipping off, items scroll through
        // the padding instead of being cut at it.
        int _10dp = DisplayUtils.dp2px(10);
        int _5dp = _10dp / 2;
        mCoverRecyclerView.setPadding(_10dp, _5dp, _10dp, _5dp);
        mCoverRecyclerView.setClipToPadding(false);
        mCoverRecyclerView.setClipChildren(false);
        mCoverRecyclerView.setLayoutManager(new LinearLayoutManager(getAttachActivity(), LinearLayoutManager.HORIZONTAL, false));
        mCoverRecyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(10)));
        // The adapter starts on the empty mList; setResellInfo later swaps in the listing's
        // products with setNewInstance.
        mAdapter = new CoverAdapter(mList);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // mUrls is rebuilt in product order in setResellInfo, so an adapter position indexes
            // the matching full-size URL; the check skips taps before the lists line up.
            if (position < mUrls.size()) {
                ImageView imageView = view.findViewById(R.id.iv_cover);
                MoeImageViewerPopup.showMoeImages(getAttachActivity(), mCoverRecyclerView, imageView, mUrls, position);
            }
        });
        // Turns off the three-item cap in getDefItemCount so the strip shows every product.
        mAdapter.setHasMax(false);
        mCoverRecyclerView.setAdapter(mAdapter);
        headerSize = DisplayUtils.dp2px(40);
        dividerWidth = (int) (1f * (ScreenUtils.getScreenWidth() - DisplayUtils.dp2px(40) - DisplayUtils.dp2px(107) * 3) / 2);
        setOnClickListener(R.id.btn_left, R.id.btn_right);
    }

    /**
     * Created during construction, so it exists before initView or initData make any request.
     */
    YfsApi mApi = YfsApi.create(this);

    List<OutputBean.ProductBean> mList = new ArrayList<>();
    List<Object> mUrls = new ArrayList<>();

    /**
     * isMe is checked at click time, so while mBean is still null the non-owner actions (discuss
     * and buy) run.
     */
    @Override
    @SingleClick
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            if (isMe()) {
                tryEdit();
            } else {
                tryDiscuss();
            }
        } else if (v.getId() == R.id.btn_right) {
            if (isMe()) {
                tryClose();
            } else {
                tryBuy();
            }
        }
    }

    @NeedLogin
    private void tryEdit() {
        // Nothing loaded means no resellingId to edit; the configured "editReselling" page is
        // opened with the id as an "&"-prefixed parameter.
        if (mBean == null) return;
        String path = BaseDataManager.INSTANCE.findUrls("editReselling");
        String params = "&resellingId=" + mBean.getResellingId();
        FullScreenH5WebFragment.startActivity(this, path, params);
    }

    @NeedLogin
    private void tryClose() {
        // The listener reads mBean when it fires rather than when the popup opens, so a listing
        // that is missing or has an empty id at that moment sends no close request.
        ShopOutputClosePopup.showPopup(getAttachActivity(), v -> {
            String resellingId = mBean != null ? mBean.getResellingId() : "";
            if (TextUtils.isEmpty(resellingId)) return;
            mApi.closeResell(resellingId, new SimpleCallback<String>(String.class) {
                @Override
                public void onSuccess(PageResponse<String> pageResponse) {
                    super.onSuccess(pageResponse);
                    // Reloads so the closed status icon and hidden buttons appear, then posts
                    // "shop_event_output_list" for any listener that shows listings.
                    getResellDetail();
                    MsgEvent.create("shop_event_output_list").post();
                }
            });
        });
    }

    @NeedLogin
    private void tryDiscuss() {
        // Nothing happens when the IM router has no service or the listing has no seller profile;
        // otherwise a one-to-one chat with the seller opens.
        IImService service = RouterHelper.getImRouter().getImService();
        if (service != null) {
            if (mBean != null && mBean.getProfile() != null) {
                ProfileBean profile = mBean.getProfile();
                service.startDefaultC2CActivity(profile.getId(), profile.getNickname());
            }
        }
    }

    @NeedLogin
    private void tryBuy() {
        // Refresh the listing first, then create the order and open the payment popup
        mApi.getResellDetail(mId, new SimpleCallback<OutputBean>(OutputBean.class) {
            @Override
            public void onSuccess(PageResponse<OutputBean> pageResponse) {
                super.onSuccess(pageResponse);
                // The refreshed data replaces mBean and redraws the screen before the checks
                // below, so the buttons already reflect the new state if the purchase is refused.
                mBean = pageResponse.getData();
                setResellInfo(pageResponse.getData());
                // A null, own, or no longer buyable listing from the refresh stops here, so no
                // order is created.
                if (mBean == null || isMe() || !(mBean.getStatus() == 1 || mBean.getStatus() == 4)) return;
                // The order is keyed by resellingId; a success with null data shows no payment
                // popup and gives no message.
                mApi.createOrderByYfs(mBean.getResellingId(), new SimpleCallback<OrderBean>(OrderBean.class) {
                    @Override
                    public void onSuccess(PageResponse<OrderBean> pageResponse) {
                        super.onSuccess(pageResponse);
                        if (pageResponse.getData() != null) {
                            final OrderBean orderBean = pageResponse.getData();

                            ShopOrderPayPopup.showPopup(getAttachActivity(), orderBean.getTransactionId(), new ShopOrderPayPopup.Callback() {
                                @Override
                                public void onResult(boolean result) {
                                    // Reloads whether payment succeeded or not; only on success
                                    // does it open the configured transaction page for this
                                    // transactionId and post the list event.
                                    getResellDetail();
                                    if (result) {
                                        String path = BaseDataManager.INSTANCE.findUrls("transactionDetailUrlPrefix");
                                        String params = "&transactionId=" + orderBean.getTransactionId();
                                        FullScreenH5WebFragment.startActivity(ShopOutputDetailFragment.this, path, params);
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
                    public void onError(int errCode, String errMessage) {
                        super.onError(errCode, errMessage);
                        showToast(errMessage);
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMessage) {
                super.onError(errCode, errMessage);
                showToast(errMessage);
            }
        });
    }

    public boolean isMe() {
        // False when no listing or seller profile is loaded; otherwise LoginManager decides
        // whether that profile is the signed-in user.
        return mBean != null && mBean.getProfile() != null && LoginManager.getInstance().isSelf(mBean.getProfile());
    }

    @Override
    protected void initData() {
        // A missing bundle or key closes the screen before any request is made.
        if (getBundle() == null || !getBundle().containsKey("key_id")) {
            finish();
            return;
        }
        mId = getBundle().getString("key_id");
        getResellDetail();
    }

    final void setResellInfo(OutputBean output) {
        if (output == null) return;
        // A missing profile gives an empty avatar URL here and an empty nickname below, rather
        // than failing.
        String url = output.getProfile() != null ? output.getProfile().getAvatarUrl() : "";
        OssImageLoader.loadAvatarImageNew(mHeaderView, url, headerSize, R.color.transparent);

        mCountView.setText(String.format("共%d件", output.getAmount()));
        mNameView.setText(output.getProfile() != null ? output.getProfile().getNickname() : "");
        mTimeView.setText(output.getCreatedAt());
        mContentView.setText(output.getTitle());
        mPriceView.setText(createPrice(output));

        // Cleared and refilled on every redraw so the viewer's URL list stays index-aligned with
        // the products; a product without a thumbnail contributes an empty URL, and each URL is
        // built at SCREEN_WIDTH for full-size viewing.
        mUrls.clear();
        for (OutputBean.ProductBean bean : output.getProducts()) {
            String thumbnailUrl = bean.getThumbnail() == null ? "" : bean.getThumbnail().getUrl();
            mUrls.add(OssImageLoader.Builder.buildKeepWidth(thumbnailUrl, SCREEN_WIDTH));
        }
        // Also redraws the thumbnail strip through CoverAdapter.convert.
        mAdapter.setNewInstance(output.getProducts());

        // Owners get edit and close; everyone else gets bargain and buy, matching the routing in
        // onClick.
        if (isMe()) {
            leftButton.setText("编辑");
            rightButton.setText("关闭");
        } else {
            leftButton.setText("讲价");
            rightButton.setText("购买");
        }
        // Statuses 1 and 4 show both buttons and are the same two that tryBuy accepts. Status 2
        // and status 3 each get their own icon, and any other status clears the icon.
        boolean showBuy = output.getStatus() == 1 || output.getStatus() == 4;
        leftButton.setVisibility(showBuy ? View.VISIBLE : View.GONE);
        rightButton.setVisibility(showBuy ? View.VISIBLE : View.GONE);
        if (output.getStatus() == 2) {
            buyStatusButton.setImageResource(R.drawable.shop_ic_resell_ok);
        } else if (output.getStatus() == 3) {
            buyStatusButton.setImageResource(R.drawable.shop_ic_resell_close);
        } else {
            buyStatusButton.setImageDrawable(null);
        }
    }

    /**
     * The fixed prefix is four characters, with "¥" at index 3, which is why the colour span
     * starts at 3 and the 22sp size span at 4. For example, if currencyFormatNew returned "12.50",
     * the text "价格 ¥12.50" has length 9, the colour covers 3–9 and the larger size covers 4–9.
     */
    private CharSequence createPrice(OutputBean outputBean) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("价格 ¥").append(BigDecimalUtils.currencyFormatNew(BigDecimal.valueOf(outputBean.getPrice())));

        // Colour starts at the currency sign, the larger size at the amount
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6600")), 3, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(22)), 4, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * The response is stored even when its data is null. In that case setResellInfo leaves the old
     * views unchanged, while isMe turns false and tryEdit stops doing anything.
     */
    void getResellDetail() {
        mApi.getResellDetail(mId, new SimpleCallback<OutputBean>(OutputBean.class) {
            @Override
            public void onSuccess(PageResponse<OutputBean> pageResponse) {
                super.onSuccess(pageResponse);
                mBean = pageResponse.getData();
                setResellInfo(pageResponse.getData());
            }

            @Override
            public void onError(int errCode, String errMessage) {
                super.onError(errCode, errMessage);
                showToast(errMessage);
            }
        });
    }

    @Override
    public void onResume() {
        // Reloads before the superclass resume, and only when isLoading() reports true.
        if (isLoading()) getResellDetail();
        super.onResume();
    }

    /**
     * Binds product thumbnails as 92dp squares with 8dp rounded corners, each with a caption
     * below.
     */
    public static class CoverAdapter extends BaseAdapter<OutputBean.ProductBean> {
        boolean hasMax = true;
        int radius;
        int size;

        public CoverAdapter(List<OutputBean.ProductBean> data) {
            super(R.layout.shop_item_common_resell_cover, data);
            radius = DisplayUtils.dp2px(8);
            size = DisplayUtils.dp2px(92);
        }

        public void setHasMax(boolean hasMax) {
            this.hasMax = hasMax;
        }

        @Override
        protected int getDefItemCount() {
            // For example, five products give 3 while hasMax is true; this screen sets it to
            // false, so all five are shown.
            return hasMax && getData().size() > 3 ? 3 : super.getDefItemCount();
        }

        @Override
        protected void convert(BaseViewHolder holder, OutputBean.ProductBean item) {
            ImageView coverView = holder.getView(R.id.iv_cover);
            String url = item.getThumbnail() == null ? "" : item.getThumbnail().getUrl();
            OssImageLoader.loadRoundedImage(coverView, url, radius, size, size, R.color.transparent);
            TextView awardView = holder.getView(R.id.tv_award);
            awardView.setText(createAward(item));
        }

        private CharSequence createAward(OutputBean.ProductBean item) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Joins the level text and the name with a space and bolds only the level part; for
            // example, level "A" and name "Prize" give "A Prize", with index 0 to 1 in bold.
            String award = String.format("%s %s", item.getLevelEx(), item.getName());
            int end = item.getLevelEx().length();
            builder.append(award);
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return builder;
        }
    }
}
