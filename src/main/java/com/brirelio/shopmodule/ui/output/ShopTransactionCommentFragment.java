/*
 * Lets the user rate a finished transaction from one to five stars and submit that rating once.
 * initData reads the transaction id and fetches the order so it can fill the cover, title, unit
 * price, count and total. The rating bar listener maps each star value to a label and to
 * selectedRank, and trySubmit sends that rank. The submitting flag and the success handler
 * together allow only one request in flight. After a success, the form can't be submitted again.
 */
package com.brirelio.shopmodule.ui.output;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.brirelio.baselib.utils.BigDecimalUtils;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.baselib.utils.NumberUtils;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.shop.ThumbnailBean;
import com.brirelio.basemodule.bean.shop.yfs.OrderBean;
import com.brirelio.basemodule.event.MsgEvent;
import com.brirelio.basemodule.fragment.TitleBarFragment;
import com.brirelio.basemodule.loader.OssImageLoader;
import com.brirelio.basemodule.other.BundleBuilder;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.api.YfsApi;

import io.github.telbevel.theme.ThemeUtils;

import java.math.BigDecimal;

import per.wsj.library.AndRatingBar;

/**
 * 文件说明：订单评论
 */
public class ShopTransactionCommentFragment extends TitleBarFragment<BaseActivity> {

    YfsApi mApi = YfsApi.create(this);

    ImageView mCoverView;
    TextView mTitleView;
    TextView mPriceView;
    TextView mCountView;
    TextView mTotalPriceView;
    AndRatingBar mRatingBar;
    TextView mRatingText;
    AppCompatButton mSubmitButton;

    /**
     * Rank sent to the server, from 1 to 5. A value of 0 means no valid rating is chosen, and
     * submitting is blocked.
     */
    int selectedRank = 0;
    /**
     * Set while a request is pending. It stays true after a success and is cleared only on error.
     */
    private boolean submitting = false;

    String mTransactionId;

    /**
     * Both launchers open this fragment in a SingleFragmentActivity and pass the transaction id
     * under key_id, which initData reads back.
     */
    public static void startThis(Fragment fragment, String transactionId) {
        SingleFragmentActivity.startFromFragment(fragment, ShopTransactionCommentFragment.class, BundleBuilder.create()
                .putString("key_id", transactionId)
                .get());
    }

    public static void startThis(Activity activity, String transactionId) {
        SingleFragmentActivity.start(activity, ShopTransactionCommentFragment.class, BundleBuilder.create()
                .putString("key_id", transactionId)
                .get());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shop_fragment_transaction_comment;
    }

    @Override
    protected void initView() {
        mCoverView = findViewById(R.id.iv_cover);
        mTitleView = findViewById(R.id.tv_title_name);
        mPriceView = findViewById(R.id.tv_price);
        mCountView = findViewById(R.id.tv_count);
        mTotalPriceView = findViewById(R.id.tv_product_all_price);
        mRatingBar = findViewById(R.id.and_rating_bar);
        mRatingText = findViewById(R.id.tv_rating_text);
        mSubmitButton = findViewById(R.id.btn_submit);

        // Every rating change updates the label, selectedRank and the submit button's look in one
        // step.
        mRatingBar.setOnRatingChangeListener((ratingBar, rating, fromUser) -> {
            setRatingText(rating);
            setSubmitButtonEnable(rating);
        });

        // Starts from the unrated state, with the hint text, rank 0 and an unselected button.
        setRatingText(0);
        setSubmitButtonEnable(0);

        setOnClickListener(R.id.btn_submit);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            trySubmit();
        }
    }

    private void trySubmit() {
        // Rank 0 covers both no stars and any value that setRatingText doesn't match. In either
        // case the user gets a prompt and no request is sent.
        if (selectedRank == 0) {
            showToast("请进行评价");
            return;
        }
        if (submitting) {
            return;
        }
        submitting = true;
        mApi.doTransactionComments(mTransactionId, selectedRank, new SimpleCallback<String>(String.class) {
            @Override
            public void onSuccess(PageResponse<String> response) {
                super.onSuccess(response);
                showToast("评价成功");

                // On success the rating bar becomes read-only and the button is hidden. Because
                // submitting is never reset here, no second submit can go out.
                mRatingBar.setIsIndicator(true);
                mSubmitButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // Clears the guard only on failure so the user can retry.
                submitting = false;
                showToast(message);
            }
        });
    }

    private void setSubmitButtonEnable(float rating) {
        // Only the selected state changes, which is a visual cue. The button stays clickable, and
        // trySubmit's rank check is what blocks an empty rating.
        mSubmitButton.setSelected(!NumberUtils.equals(rating, 0));
    }

    private void setRatingText(float rating) {
        int textSecondColor = ThemeUtils.getColor(getAttachActivity(), R.attr.theme_text_content_secondary_color);
        int textTitleColor = ThemeUtils.getColor(getAttachActivity(), R.attr.theme_text_title_color);
        int primaryColor = ThemeUtils.getColor(getAttachActivity(), R.attr.colorPrimary);
        // Ratings 1 to 3 use the title color and 4 to 5 use the primary color. Each also sets
        // selectedRank. Any other value, including 0, shows the hint text in the secondary color
        // and resets the rank to 0.
        if (NumberUtils.equals(rating, 1)) {
            mRatingText.setTextColor(textTitleColor);
            mRatingText.setText("非常不满意");
            selectedRank = 1;
        } else if (NumberUtils.equals(rating, 2)) {
            mRatingText.setTextColor(textTitleColor);
            mRatingText.setText("不满意");
            selectedRank = 2;
        } else if (NumberUtils.equals(rating, 3)) {
            mRatingText.setTextColor(textTitleColor);
            mRatingText.setText("一般");
            selectedRank = 3;
        } else if (NumberUtils.equals(rating, 4)) {
            mRatingText.setTextColor(primaryColor);
            mRatingText.setText("满意");
            selectedRank = 4;
        } else if (NumberUtils.equals(rating, 5)) {
            mRatingText.setTextColor(primaryColor);
            mRatingText.setText("非常满意");
            selectedRank = 5;
        } else {
            mRatingText.setTextColor(textSecondColor);
            mRatingText.setText("如果满意请给五星好评哦～");
            selectedRank = 0;
        }
    }

    @Override
    protected void initData() {
        mTransactionId = getString("key_id");
        checkTransaction();
    }

    private void checkTransaction() {
        mApi.getOrderDetailInfo(mTransactionId, new SimpleCallback<OrderBean>(OrderBean.class) {
            @Override
            public void onSuccess(PageResponse<OrderBean> response) {
                super.onSuccess(response);
                setTransactionInfo(response.getData());

                // After the order loads, this posts an event that other screens can listen for
                // under this name.
                MsgEvent.create("shop_event_output_detail")
                        .post();
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                showToast(message);
            }
        });
    }

    private void setTransactionInfo(OrderBean transactionBean) {
        // A null order body leaves the views as they are.
        if (transactionBean == null) {
            return;
        }
        ThumbnailBean coverBean = transactionBean.getThumbnailObj();
        int radius = DisplayUtils.dp2px(8f);
        int dp100 = DisplayUtils.dp2px(100f);
        OssImageLoader.loadRoundedImage(mCoverView, coverBean.getUrl(), radius, dp100, dp100, R.color.transparent);
        mTitleView.setText(transactionBean.getTitle());
        mPriceView.setText(String.format("单价：¥%s", BigDecimalUtils.currencyFormatNew(BigDecimal.valueOf(transactionBean.getOriginPrice()))));
        // Shows 0 when the order has no reselling record.
        mCountView.setText(String.format("数量：%d", transactionBean.getReselling() == null ? 0
                : transactionBean.getReselling().getAmount()));
        // The total has no currency prefix here, unlike the unit price above.
        mTotalPriceView.setText(BigDecimalUtils.currencyFormatNew(BigDecimal.valueOf(transactionBean.getTotalPrice())));
    }

}
