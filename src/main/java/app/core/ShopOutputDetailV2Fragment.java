/*
 * Shows one reselling item's detail page, with its price, count, description, seller header,
 * product image grid and an embedded comment list. The item id arrives in the fragment bundle
 * under "key_id". initData reads it and starts loadOutputDetail, which binds the header views and
 * sets up the comment child fragment. initViews builds a separate header view that is later
 * inserted at the top of the comment list. The two bottom buttons switch between edit/close and
 * discuss/buy depending on whether the current user owns the item. Events, comment refreshes and
 * payment results re-fetch the detail through reloadOutput or loadOutputDetail.
 */
package app.core;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.bean.comment.CommentBean;
import com.brirelio.basemodule.bean.shop.output.OutputBean;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.basemodule.service.IImService;
import com.brirelio.basemodule.widget.UserImageView;
import com.brirelio.commentmodule.helper.CommentHelper;
import com.brirelio.commentmodule.helper.CommentParams;
import com.brirelio.commentmodule.helper.SimpleCommentListener;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.baselib.recycler.GridSpaceDecoration;
import com.brirelio.baselib.utils.NumberUtils;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.helper.OutputHelper;
import com.brirelio.shopmodule.helper.ShopConfig;
import com.brirelio.shopmodule.ui.output.ShopOutputClosePopup;
import com.brirelio.shopmodule.ui.output.ShopResellingImagePopup;
import com.tencent.qcloud.tuikit.tuichat.TUIChatMessageHelper;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomResellingMessage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 作品详情页面V2版
 */
@Route(path = "/shop/shop_output_detail_fragment")
public class ShopOutputDetailV2Fragment extends BaseFragment<BalancePresenter> {

    public TextView priceView;//作品单价
    public TextView countView;//作品件数
    public TextView contentView;//作品描述内容
    public TextView commentCountView;//评论数量
    public UserImageView headerAvatar;
    public TextView nicknameView;//用户昵称
    public TextView timeView;//作品创建时间
    public TextView integrityView;

    public RecyclerView productsRecycler;
    public OutputListFragment.ProductCoverAdapter productAdapter;
    public TextView leftButton;
    public TextView rightButton;
    public LinearLayout buyLayout;
    public TextView completeButton;
    public ImageView buyStatusImage;

    public LinearLayout commentContainer;
    public View headerView;
    public int avatarSize;
    public int productImageSize;

    /**
     * Last fetched item; isOwner and the click handlers read it, so it stays null until the first
     * detail response arrives.
     */
    public OutputBean output;
    public String outputId;

    public CommentHelper commentController;//评论控制器

    public OrderRepository requestHelper;
    public OutputHelper messageFactory;
    /**
     * The product adapter is built on this very list instance, so it is cleared and refilled in
     * place rather than replaced.
     */
    public List<OutputBean.ProductBean> products = new ArrayList<>();//作品包含的商品列表
    /**
     * Kept index-aligned with products so the image popup can open at the tapped position.
     */
    public List<Object> productImageUrls = new ArrayList<>();//多图预览需要url

    public ShopOutputDetailV2Fragment() {
        requestHelper = OrderRepository.createWithOwner(this);
        messageFactory = OutputHelper.create();
    }


    @Override
    public void onMsgEvent(MessageEvent event) {
        super.onMsgEvent(event);
        //刷新作品状态
        if (TextUtils.equals("shop_event_output_detail", event.getEventName())) {
            // Only re-binds the header; the comment fragment set up by loadOutputDetail is left as
            // is.
            reloadOutput();
        }
    }

    /**
     * The id is passed under "key_id", which is the only key initData accepts.
     */
    public static void launch(Fragment fragment, String outputId) {
        SingleFragmentActivity.startFromFragment(fragment, ShopOutputDetailV2Fragment.class,
                BundleBuilder.create()
                        .putString("key_id", outputId)
                        .getBundle()
        );
    }

    /**
     * Builds "¥" followed by the formatted price, and enlarges only the symbol to 14sp. The span
     * covers index 0 to 1, so any amount text after the symbol keeps the view's own size.
     */
    public final CharSequence formatPrice(OutputBean output) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        stringBuilder.append("\u00a5")
                .append(MoneyFormatter.formatAmount(BigDecimal.valueOf(output.getPrice())));

        stringBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(14.0F)),
                0,//仅作用于开头的货币符号
                1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return stringBuilder;
    }

    /**
     * Used for the first load and after payment: besides binding the header, it also initialises
     * the comment list through bindComments.
     */
    public void loadOutputDetail() {
        requestHelper.getResellingDetail(outputId, new TypedResponseCallback<OutputBean>(OutputBean.class) {
            @Override
            public void onError2(int code, String message) {
                super.onError2(code, message);
                showToast(message);
            }

            @Override
            public void onPageSuccess(PageResponse<OutputBean> result) {
                super.onPageSuccess(result);
                output = result.getData();
                bindOutput(result.getData());
                bindComments(result.getData());
            }
        });
    }

    /**
     * For each product, adds a URL resized to the screen width, or an empty string when there is
     * no thumbnail, so the URL list always has one entry per product.
     */
    public void bindProducts(OutputBean output) {
        products.clear();
        productImageUrls.clear();
        products.addAll(output.getProducts());

        for (OutputBean.ProductBean product : output.getProducts()) {
            productImageUrls.add(product.getThumbnail() == null ?
                    "" : ImageLoader2.INSTANCE.resizeUrl(product.getThumbnail().getUrl(), BaseFragment2.SCREEN_WIDTH, BaseFragment2.SCREEN_WIDTH));
        }

        Logger2.log("murl=" + productImageUrls.toString());
        productAdapter.notifyDataSetChanged();
    }

    /**
     * Returns false until an item with a profile has been loaded, so a tap before the first
     * response takes the discuss/buy path.
     */
    public boolean isOwner() {
        if (output != null && output.getProfile() != null) {
            return UserInfoManager.getInstance().isSelf(output.getProfile());
        }
        return false;
    }

    @Override
    @CallbackMarker
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_title_header) {//头像
            if (output != null && output.getProfile() != null)
                ServiceLocator.getRouter().openUserHomepage(getAttachActivity(), output.getProfile().getId());
            return;
        }
        if (viewId == R.id.btn_left) {//编辑或讲价
            if (isOwner()) tryEdit();
            else tryDiscuss();
            return;
        }
        if (viewId == R.id.btn_right) {//关闭或购买
            if (isOwner()) tryClose();
            else tryBuy();
            return;
        }
        if (viewId == R.id.tv_send_content) {
            // Applies the same status-1-or-2 and isCanComment rule that bindComments uses for its
            // canReply flag.
            boolean canComment = output != null
                    && (output.getStatus() == 1 || output.getStatus() == 2)
                    && output.isCanComment();

            if (canComment) {
                if (commentController != null && commentController.getAction() != null)
                    commentController.getAction().replyWorks();
            } else showToast("对不起，您暂无留言权限");
        }
    }

    @LikeAnnotation
    public final void tryEdit() {
        if (output == null) return;
        BaseDataManager dataManager = BaseDataManager.INSTANCE;
        // Opens the configured "editReselling" page with the item's reselling id appended as a
        // query parameter.
        FullscreenH5WebFragment.launchFromFragment(this, dataManager.findUrls("editReselling"), "&resellingId=" + output.getResellingId());
    }

    @LikeAnnotation
    public final void tryClose() {
        // The popup calls requestClose with its view once the user confirms.
        ShopOutputClosePopup.show(
                getAttachActivity(),
                this::requestClose
        );
    }

    private void requestClose(View v) {
        // Skips the request when no item is loaded or its reselling id is empty.
        String resellingId = output != null ? output.getResellingId() : "";
        if (TextUtils.isEmpty(resellingId)) return;

        requestHelper.closeReselling(resellingId, new TypedResponseCallback<String>(String.class) {
            @Override
            public void onError2(int code, String message) {
                super.onError2(code, message);
                showToast(message);
            }

            @Override
            public void onPageSuccess(PageResponse<String> result) {
                super.onPageSuccess(result);
                // On success the page closes, and the list event lets other screens refresh.
                finishActivity();

                EventTracker.create("shop_event_output_list")
                        .post();
            }
        });
    }

    @LikeAnnotation
    public final void tryDiscuss() {
        IImService imService = ServiceLocator.getServices().getImService();
        if (imService != null && output != null && output.getProfile() != null) {
            // Sends the item card into the chat only the first time for each reselling id; the id
            // is recorded afterwards, so later taps just open the text chat.
            if (!ShopConfig.isImDiscussed(output.getResellingId())) {
                CustomResellingMessage message = messageFactory.covertResellingMessage(output);
                TUIChatMessageHelper.sendResellingMessage(output.getProfile().getId(), message);
                ShopConfig.putImDiscussId(output.getResellingId());
            }

            ProfileBean profile = output.getProfile();
            imService.sendTextMessage(profile.getId(), profile.getNickname(),true);
        }
    }

    @LikeAnnotation
    public final void tryBuy() {
        // Fetches the item again before buying, so the transaction is created from current data;
        // the rest of the flow runs in OutputDetailCallback.
        requestHelper.getResellingDetail(outputId, new OutputDetailCallback(this, OutputBean.class));
    }

    public void reloadOutput() {
        requestHelper.getResellingDetail(outputId, new TypedResponseCallback<OutputBean>(OutputBean.class) {
            @Override
            public void onError2(int code, String message) {
                super.onError2(code, message);
                showToast(message);
            }

            @Override
            public void onPageSuccess(PageResponse<OutputBean> result) {
                super.onPageSuccess(result);
                output = result.getData();
                bindOutput(result.getData());
            }
        });

    }

    public final void bindComments(OutputBean output) {
        // Comments can be replied to only for status 1 or 2, and only when the item allows
        // comments.
        boolean canReply = output.getStatus() == 1 || output.getStatus() == 2;
        CommentParams params = CommentParams.create()
                .setOutputId(outputId)
                .setCanReply(canReply && output.isCanComment())
                .setTotalCount(output.getCommentCount());

        if (output.getProfile() != null)
            params.setProfileId(output.getProfile().getId());

        params.setWrapContent(true);
        // Needs commentController, which initData creates before calling loadOutputDetail; the
        // list is placed in fl_container inside the child fragment manager.
        commentController.init(
                getChildFragmentManager(),
                R.id.fl_container,
                params.buildBundle(),
                new SimpleCommentListener() {

                    @Override
                    public void onViewInitialized() {
                        super.onViewInitialized();

                        if (commentController.getFragment() != null) {
                            // Inserts the header built in initViews, so the price, products and
                            // seller info scroll together with the comments.
                            commentController.getAction().addHeader(headerView);
                        }
                    }

                    @Override
                    public void onCommentRefresh() {
                        super.onCommentRefresh();
                        // A pull-to-refresh of comments also re-fetches the item, so the header
                        // and its counts stay current.
                        reloadOutput();
                    }

                    @Override
                    public void onCommentClick(CommentBean comment) {
                        super.onCommentClick(comment);
                    }

                    @Override
                    public void onTotalCountChanged(int commentCount) {
                        super.onTotalCountChanged(commentCount);
                        if (commentController.getAction() != null) {
                            // Reads the total from the comment action rather than from the
                            // callback argument. For example, 0 gives "暂无留言", and 12 gives "所有留言
                            // " followed by NumberUtils' rendering of 12.
                            long count = commentController.getAction().getTotalCount();
                            String commentText;
                            if (count == 0) {
                                commentText = "暂无留言";
                            } else {
                                commentText = String.format("所有留言  %s", NumberUtils.format(count, ""));
                            }

                            commentCountView.setText(commentText);
                        }
                    }
                });
    }

    public final void bindOutput(OutputBean output) {
        if (output == null) return;

        // A missing profile yields an empty avatar URL and nickname, and a default rating of 5.0
        // in integrityView.
        String avatarUrl = output.getProfile() == null ? "" : output.getProfile().getAvatarUrl();
        headerAvatar.loadRoundAvatarUrl(avatarUrl, avatarSize);
        headerAvatar.showVipBadge(output.getProfile(), avatarSize);

        nicknameView.setText(output.getProfile() == null ? "" : output.getProfile().getNickname());
        integrityView.setText(String.format("%s", MoneyFormatter.formatDecimal(BigDecimal.valueOf(output.getProfile() == null ? 5.0 : output.getProfile().getRank()))));
        timeView.setText(output.getCreatedAt());

        priceView.setText(formatPrice(output));
        // For example, an amount of 3 renders as "共3件".
        countView.setText(String.format("共%d件", output.getAmount()));
        contentView.setVisibility(TextUtils.isEmpty(output.getTitle()) ? View.GONE : View.VISIBLE);
        contentView.setText(output.getTitle() == null ? "" : output.getTitle());

        bindProducts(output);

        commentContainer.setVisibility(View.VISIBLE);

        // The same two buttons serve both roles; onClick checks isOwner again, so labels and
        // actions stay in step after every bind.
        if (isOwner()) {
            leftButton.setText("编辑");
            rightButton.setText("关闭");
        } else {
            leftButton.setText("讲价");
            rightButton.setText("购买");
        }

        buyStatusImage.setVisibility(View.GONE);
        completeButton.setVisibility(View.INVISIBLE); // 初始化不显示
        buyLayout.setVisibility(View.INVISIBLE); // 初始化不显示
        // Status 2 shows the complete button in place of the buy buttons; any other status shows
        // the buy layout.
        if (output.getStatus() == 2) {
            completeButton.setVisibility(View.VISIBLE);
            buyLayout.setVisibility(View.INVISIBLE);
        } else {
            completeButton.setVisibility(View.INVISIBLE);
            buyLayout.setVisibility(View.VISIBLE);
        }

        String commentText;
        // Same rule as onTotalCountChanged, here fed by the count that came with the item.
        if (output.getCommentCount() == 0) {
            commentText = "暂无留言";
        } else {
            commentText = String.format("所有留言  %s", NumberUtils.format(output.getCommentCount(), ""));
        }

        commentCountView.setText(commentText);

    }

    @Override
    public void initData() {
        // Without an id the page cannot load anything, so the activity is finished at once.
        if (getBundle() == null || !getBundle().containsKey("key_id")) {
            finishActivity();
        } else {
            outputId = getBundle().getString("key_id");
            // Created before the load so that bindComments has a controller to initialise.
            commentController = CommentHelper.createHelper();
            loadOutputDetail();
        }
    }

    @Override
    public void initViews() {
        headerAvatar = findViewById(R.id.iv_title_header);
        nicknameView = findViewById(R.id.tv_nickname);
        timeView = findViewById(R.id.tv_time);

        avatarSize = DensityUtils.dpToPx(40.0F);
        // Example at density 1 on a 1080px screen: (1080 − 40 − 3 × 107) / 2 = 719 / 2 = 359.5,
        // and the int cast truncates it to 359.
        productImageSize = (int) (1.0f * (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(40.0F) - DensityUtils.dpToPx(107.0F) * 3) / 2);
        // Inflated without a parent because it is later handed to the comment list as a header
        // rather than attached here.
        headerView = LayoutInflater.from(getAttachActivity()).inflate(R.layout.shop_layout_output_detail_header, null);

        priceView = headerView.findViewById(R.id.tv_output_price);
        countView = headerView.findViewById(R.id.tv_output_count);
        contentView = headerView.findViewById(R.id.tv_output_content);
        commentCountView = headerView.findViewById(R.id.tv_output_comment_total_count);
        integrityView = headerView.findViewById(R.id.tv_integrity_value);


        productsRecycler = headerView.findViewById(R.id.rv_products);
        productsRecycler.setLayoutManager(new GridLayoutManager(getAttachActivity(), 3));
        int spacings = DensityUtils.dpToPx(5.0F);
        productsRecycler.addItemDecoration(new GridSpaceDecoration(0, spacings));
        productAdapter = new OutputListFragment.ProductCoverAdapter(products, true);
        productAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // Guards against a tap arriving after the list has shrunk; the popup gets the product
            // and URL lists together with the index.
            if (position < products.size()) {
                ImageView cover = view1.findViewById(R.id.iv_cover);
                ShopResellingImagePopup.showPopup(getAttachActivity(), null, products, productImageUrls
                        , position);
            }
        });

        productsRecycler.setAdapter(productAdapter);

        commentContainer = findViewById(R.id.ll_comment_container);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);
        buyLayout = findViewById(R.id.buy_layout);
        completeButton = findViewById(R.id.btn_complete);
        buyStatusImage = headerView.findViewById(R.id.iv_buy_status);
        // Routes taps on the avatar, both bottom buttons and the comment entry to onClick.
        setOnClickListeners(R.id.iv_title_header,
                R.id.btn_left,
                R.id.btn_right,
                R.id.tv_send_content);

    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_fragment_output_v2_new_detail;
    }
}
