/*
 * Screen for rating a finished order from 1 to 5 stars. The launch helpers pass the order id in
 * the arguments under "key_id". initView wires the views, the rating listener and the submit
 * click, and initData reads the id and fetches the order to show its cover, title, unit price,
 * count and total. Each rating change updates the label, the stored score and the submit button's
 * selected look. submitComment sends the score at most once at a time, guarded by the submitting
 * flag, and on success locks the rating bar and hides the button.
 */
package app.core;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.bean.shop.ThumbnailBean;
import com.brirelio.basemodule.bean.shop.yfs.OrderBean;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.baselib.utils.NumberUtils;
import com.brirelio.shopmodule.R;

import io.github.telbevel.theme.ThemeUtils;

import java.math.BigDecimal;

import per.wsj.library.AndRatingBar;

/**
 * Registers this fragment with ARouter under this path so it can also be opened by route.
 */
@Route(path = "/shop/shop_transaction_comment_fragment")
public class OrderCommentFragment extends BaseFragment<Presenter> {

    public ImageView ivCover;
    public TextView titleText;
    public TextView priceText;
    public TextView countText;
    public TextView totalPriceText;
    public AndRatingBar ratingBar;
    public TextView ratingText;
    public AppCompatButton submitButton;

    public String orderId;
    /**
     * Stays 0 until updateRatingView sees a whole 1–5 rating. A score of 0 blocks submission.
     */
    public int score = 0;
    /**
     * Set before the request is sent and cleared only on failure. After a success it stays true,
     * so later submits return early.
     */
    private boolean submitting = false;
    public ShopApi orderRepository = ShopApi.createWithOwner(this);

    public static void launch(Activity activity, String orderId) {
        // "key_id" must match the key initData reads.
        SingleFragmentActivity.start(activity, OrderCommentFragment.class, BundleBuilder
                .create()
                .putString("key_id", orderId)
                .getBundle());
    }

    public static void launchFromFragment(Fragment activity, String orderId) {
        SingleFragmentActivity.startFromFragment(activity, OrderCommentFragment.class, BundleBuilder
                .create()
                .putString("key_id", orderId)
                .getBundle());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.shop_fragment_transaction_comment;
    }

    @Override
    public void initData() {
        orderId = getString("key_id");
        // The order id must be read before loadOrderDetail, because the request uses it.
        loadOrderDetail();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            submitComment();
        }
    }

    @Override
    public void initView() {
        ivCover = findViewById(R.id.iv_cover);
        titleText = findViewById(R.id.tv_title_name);
        priceText = findViewById(R.id.tv_price);
        countText = findViewById(R.id.tv_count);
        totalPriceText = findViewById(R.id.tv_product_all_price);
        ratingBar = findViewById(R.id.and_rating_bar);
        ratingText = findViewById(R.id.tv_rating_text);
        submitButton = findViewById(R.id.btn_submit);

        // The initial calls with 0 show the prompt text and the unselected button before the user
        // touches the stars.
        ratingBar.setOnRatingChangeListener(this::onRatingChanged);
        updateRatingView(0f);
        updateSubmitState(0f);
        bindClickIds(R.id.btn_submit);
    }

    public final void loadOrderDetail() {
        // On success, the order is bound and the "shop_event_output_detail" event is posted. On
        // failure, the server message is shown as a toast.
        orderRepository.getTransaction(orderId, new TypedResponseCallback<OrderBean>(OrderBean.class) {
            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                showOrderLoadError(OrderCommentFragment.this, message);
            }

            @Override
            public void onSuccess(PageResponse<OrderBean> pageResponse) {
                super.onSuccess(pageResponse);
                bindOrderDetail(OrderCommentFragment.this, pageResponse.getData());
                MessageEvent.of("shop_event_output_detail").post();
            }
        });
    }

    private void onRatingChanged(AndRatingBar ratingBar, float rating, boolean fromUser) {
        updateRatingView(rating);
        updateSubmitState(rating);
    }

    /**
     * Maps the rating to a label, a color and the stored score. Ratings 4–5 use the highlight
     * color and 1–3 the title color. Anything not equal to a whole 1–5, such as 0 or 3.5, shows
     * the secondary-colored prompt and resets score to 0.
     */
    public final void updateRatingView(float score) {
        int colorTextSecondary = ThemeUtils.getColor(getHostContext(), R.attr.theme_text_content_secondary_color);
        int colorTextPrimary = ThemeUtils.getColor(getHostContext(), R.attr.theme_text_title_color);
        int colorHighlight = ThemeUtils.getColor(getHostContext(), R.attr.colorPrimary);
        if (NumberUtils.equals(score, 1f)) {
            ratingText.setTextColor(colorTextPrimary);
            ratingText.setText("非常不满意");
            this.score = 1;
        } else if (NumberUtils.equals(score, 2f)) {
            ratingText.setTextColor(colorTextPrimary);
            ratingText.setText("不满意");
            this.score = 2;
        } else if (NumberUtils.equals(score, 3f)) {
            ratingText.setTextColor(colorTextPrimary);
            ratingText.setText("一般");
            this.score = 3;
        } else if (NumberUtils.equals(score, 4f)) {
            ratingText.setTextColor(colorHighlight);
            ratingText.setText("满意");
            this.score = 4;
        } else if (NumberUtils.equals(score, 5f)) {
            ratingText.setTextColor(colorHighlight);
            ratingText.setText("非常满意");
            this.score = 5;
        } else {
            ratingText.setTextColor(colorTextSecondary);
            ratingText.setText("如果满意请给五星好评哦～");
            this.score = 0;
        }
    }

    public final void updateSubmitState(float score) {
        // Selection only changes the button's look and does not disable it. submitComment enforces
        // the rule on its own.
        submitButton.setSelected(!NumberUtils.equals(score, 0f));
    }

    public static void bindOrderDetail(OrderCommentFragment fragment, OrderBean orderBean) {
        fragment.bindOrder(orderBean);
    }

    public static void showOrderLoadError(OrderCommentFragment fragment, String message) {
        fragment.showToast(message);
    }

    public final void bindOrder(OrderBean order) {
        // A null order leaves all views as they were.
        if (order == null) {
            return;
        }

        ThumbnailBean thumbnailBean = order.getThumbnailObj();
        int cornerRadius = DensityUtils.dpToPx(8f);
        int coverSize = DensityUtils.dpToPx(100f);
        // The cover loads as a 100dp square with 8dp corners and a transparent placeholder.
        ImageLoader2.loadRoundCorner(ivCover, thumbnailBean.getUrl(), cornerRadius, coverSize, coverSize, R.color.transparent);

        titleText.setText(order.getTitle());
        priceText.setText(String.format("单价：¥%s", MoneyFormatter.format(BigDecimal.valueOf(order.getOriginPrice()))));
        // The count shows 0 when the order has no reselling object.
        countText.setText(String.format("数量：%d", order.getReselling() == null ? 0 : order.getReselling().getAmount()));
        totalPriceText.setText(MoneyFormatter.format(BigDecimal.valueOf(order.getTotalPrice())));
    }

    public final void submitComment() {
        // The score check runs before the submitting check, so a missing rating always prompts the
        // user, even during an in-flight request.
        if (score == 0) {
            showToast("请进行评价");
            return;
        }
        if (submitting) {
            return;
        }
        submitting = true;

        orderRepository.rateTransaction(orderId, score, new TypedResponseCallback<String>(String.class) {
            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                submitting = false;
                showCommentErrorToast(OrderCommentFragment.this, message);
            }

            @Override
            public void onSuccess(PageResponse<String> pageResponse) {
                super.onSuccess(pageResponse);
                showCommentSuccessToast(OrderCommentFragment.this, "评价成功");
                // After a successful rating, the stars become display-only and the button is
                // hidden, so the rating cannot be changed or sent again from this screen.
                ratingBar.setIsIndicator(true);
                submitButton.setVisibility(View.INVISIBLE);
            }
        });
    }

    public static void showCommentSuccessToast(OrderCommentFragment fragment, String message) {
        fragment.showToast(message);
    }

    public static void showCommentErrorToast(OrderCommentFragment fragment, String message) {
        fragment.showToast(message);
    }
}
