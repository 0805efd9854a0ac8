/*
 * Runs the payment page for a single order. initData reads the order id and loads the order; the
 * callback fills the price views, starts a countdown to the expiry time and fetches the coupon
 * count. The user picks a pay type, ticks the agreement and optionally a card returned from
 * CouponSelectFragment through onActivityResult. doPay then sends the transaction id, card id and
 * pay-type code, and PayResultCallback hands the response to the matching payment call. memberCard
 * and couponCount drive the coupon label and both price texts. Each later resume re-checks the
 * order status, and pressing back closes the transaction.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brirelio.baselib.dialog.MessageDialog;
import com.brirelio.baselib.utils.DecodeUtils;
import com.brirelio.basemodule.bean.shop.yfs.OrderBean;
import com.brirelio.basemodule.bean.shop.yfs.PayOrderBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsCardBean;
import com.brirelio.basemodule.helper.DateUtils;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.pay.PayType;
import com.brirelio.pay.wechat.WechatPayModel;
import com.brirelio.shopmodule.R;

import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

@Route(path = "/shop/shop_order_pay_fragment")
public class OrderPayFragment extends BaseFragment<Presenter> {

    /**
     * The repository is created with this fragment as its owner.
     */
    private OrderRepository orderRepository = OrderRepository.createWithOwner(this);

    private TextView countdownText, totalPriceText, priceText, amountText, couponText, priceDescText;
    private LinearLayout wechatLayout, aliLayout;
    private ImageView agreementCheck;
    private TextView agreementText;
    private AppCompatButton payButton;

    /**
     * Defaults to WECHAT, the same type initData selects.
     */
    private PayType payType = PayType.WECHAT;
    private String orderId;
    private OrderBean order;
    private int couponCount;
    /**
     * memberCard is the card applied to the shown prices and sent by doPay. selectedCard is the
     * preselection passed to the card picker; it changes only when the order loads or a pay
     * request succeeds.
     */
    private YfsCardBean memberCard, selectedCard;
    /**
     * Handle for the countdown task. It is cancelled before each restart and in onDestroyView.
     */
    private Disposable countdownTask;

    @Override
    public int getLayoutId() {
        return R.layout.shop_fragment_order_pay;
    }

    @Override
    public void initData() {
        if (getBundle() != null) {
            orderId = getBundle().getString("key_id", "");
        }
        // With no bundle or an empty "key_id", nothing loads; order stays null, so doPay returns
        // early.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        selectPayType(PayType.WECHAT);
        loadOrderDetail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isPageFinishing()) {
            return;
        }
        // Only this request code with RESULT_OK is handled. A result without "key_bean" clears the
        // applied card.
        if (requestCode == 65283 && resultCode == Activity.RESULT_OK) {
            memberCard = data != null && data.hasExtra("key_bean") ? (YfsCardBean) data.getSerializableExtra("key_bean") : null;
            // Drops the card if the order is not loaded or the discount exceeds the origin price.
            // For example, origin 10 with discount 15 compares to -1, so the card is cleared; a
            // discount equal to the price is kept and gives a total of 0.
            if (memberCard != null && (order == null || BigDecimal.valueOf(order.getOriginPrice()).compareTo(BigDecimal.valueOf(memberCard.getDiscount())) < 0)) {
                memberCard = null;
            }
            refreshCouponView();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_pay) {
            doPay();
        } else if (viewId == R.id.ll_pay_wechat) {
            selectPayType(PayType.WECHAT);
        } else if (viewId == R.id.ll_pay_ali) {
            selectPayType(PayType.ALI);
        } else if (viewId == R.id.check_view) {
            agreementCheck.setSelected(!agreementCheck.isSelected());
        } else if (viewId == R.id.tv_member_card) {
            // Passes selectedCard rather than memberCard as the picker's preselection.
            CouponSelectFragment.launch(this, order, selectedCard);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelCountdown();
    }

    @Override
    public void onResume() {
        // The isLoaded check skips the first resume, since initData already loads the order; later
        // resumes only re-check the status through loadOrder.
        if (isLoaded()) {
            loadOrder();
        }
        super.onResume();
    }

    @Override
    public void initViews() {
        countdownText = findViewById(R.id.tv_order_count_time);
        totalPriceText = findViewById(R.id.tv_order_total_price);
        priceText = findViewById(R.id.tv_price);
        amountText = findViewById(R.id.tv_amount);
        couponText = findViewById(R.id.tv_member_card);
        priceDescText = findViewById(R.id.tv_price_desc);
        wechatLayout = findViewById(R.id.ll_pay_wechat);
        aliLayout = findViewById(R.id.ll_pay_ali);
        agreementCheck = findViewById(R.id.check_view);
        payButton = findViewById(R.id.btn_pay);

        payButton.setEnabled(true);
        agreementText = findViewById(R.id.tv_agreement);
        // LinkMovementMethod is what lets the ClickableSpan receive taps. The transparent
        // highlight hides the pressed background.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(Color.TRANSPARENT);
        setAgreementLink();

        setOnClickListeners(R.id.ll_pay_wechat, R.id.ll_pay_ali, R.id.btn_pay, R.id.check_view, R.id.tv_member_card);
    }

    @Override
    public boolean onBackPressed() {
        if (!isPageFinishing()) {
            // Tells the server to close this transaction before leaving, unless the page is
            // already finishing. The response is not used here.
            orderRepository.closeTransaction(orderId, "", new ApiCallback<String>(String.class));
        }
        return super.onBackPressed();
    }

    private void setAgreementLink() {
        if (agreementText.getText() == null) {
            return;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String str = agreementText.getText().toString();
        sb.append(str);
        // The link runs from index 2 to the end of the layout text, leaving the first two
        // characters plain.
        sb.setSpan(new BuyNoticeSpan(this), 2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(sb);
    }

    private SpannableStringBuilder buildPriceSpan(double originPrice) {
        BigDecimal discountPrice = BigDecimal.valueOf(originPrice);
        // BigDecimal.valueOf uses the double's decimal string, so 99.9 minus a 20 discount is
        // exactly 79.9 before formatting. Only the leading "¥" (range 0–1) is enlarged to 22sp and
        // bolded.
        String str = "¥" + MoneyFormatter.format(discountPrice.subtract(BigDecimal.valueOf(memberCard == null ? 0 : memberCard.getDiscount())));
        SpannableStringBuilder sb = new SpannableStringBuilder(str);
        sb.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(22)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    private SpannableStringBuilder buildDiscountSpan() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        BigDecimal discount = BigDecimal.valueOf(memberCard == null ? 0 : memberCard.getDiscount());
        BigDecimal orderPrice = BigDecimal.valueOf(order != null ? order.getOriginPrice() : 0);
        String disText = "¥" + MoneyFormatter.format(discount);
        // The discount text follows a three-character prefix, so indexOf finds it at index 3, and
        // only that amount is coloured. The total is the origin price minus the discount, 0 when
        // no order is loaded.
        String allText = String.format("已优惠%s  共计%s", disText, "¥" + MoneyFormatter.format(orderPrice.subtract(discount)));
        int start = allText.indexOf(disText);
        int end = start + disText.length();
        sb.append(allText);
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4B26")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    private void selectPayType(PayType payType) {
        this.payType = payType;
        // Both layouts are cleared first so that exactly one ends up selected for WECHAT or ALI.
        aliLayout.setSelected(false);
        wechatLayout.setSelected(false);
        switch (this.payType) {
            case WECHAT:
                wechatLayout.setSelected(true);
                break;
            case ALI:
                aliLayout.setSelected(true);
                break;
        }
    }

    // 判断是否可以选择优惠券,如果没有用券，显示可用券数量

    private void loadCoupons() {
        // Only the size of the returned list is used, as couponCount. A failure sets 0, so the
        // label shows the "none available" state.
        orderRepository.getCards(1, 2, 1, new ApiCallback<YfsCardBean>(YfsCardBean.class) {
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                couponCount = 0;
                refreshCouponView();
            }

            @Override
            public void onListSuccess(PageResponse<List<YfsCardBean>> pageResponse) {
                super.onListSuccess(pageResponse);
                couponCount = pageResponse.getData() != null ? pageResponse.getData().size() : 0;
                refreshCouponView();
            }
        });
    }

    private void refreshCouponView() {
        // 选择券后，显示优惠金额; 没选则显示可用券数量,或者暂无可用
        if (memberCard == null) {
            // Three states: an applied card shows its negative amount in red; no card with a count
            // above 0 shows the count on the selector background; otherwise a grey "none
            // available" text. Both price spans are rebuilt each time because they depend on
            // memberCard.
            if (couponCount > 0) {
                couponText.setText(String.format("%d张可用", couponCount));
                couponText.setTextColor(Color.parseColor("#FFFFFF"));
                couponText.setTextSize(12);
                couponText.setBackgroundResource(R.drawable.shop_bg_coupon_selector);
            } else {
                couponText.setText("暂无可用");
                couponText.setTextColor(Color.parseColor("#999999"));
                couponText.setTextSize(14);
                couponText.setBackgroundResource(R.color.transparent);
            }
        } else {
            couponText.setText(String.format("-¥%s", MoneyFormatter.format(BigDecimal.valueOf(memberCard.getDiscount()))));
            couponText.setTextColor(Color.parseColor("#FF4B26"));
            couponText.setTextSize(14);
            couponText.setBackgroundResource(R.color.transparent);
        }
        priceDescText.setText(buildDiscountSpan());
        totalPriceText.setText(buildPriceSpan(order != null ? order.getOriginPrice() : 0));
    }

    private void startCountdown() {
        cancelCountdown();
        // order must be non-null here; the only caller is the load callback after it sets order.
        // The expiry is parsed once and captured for every tick.
        long expiredAt = DateUtils.parseDate(order.getExpiredAt());
        countdownTask = DateUtils.delayOneSecond(() -> updateCountdown(expiredAt));
    }

    private void updateCountdown(long expiredAt) {
        if (order == null || isPageFinishing()) {
            return;
        }
        // The current time is formatted and then parsed, so both sides use the same parseDate
        // interpretation.
        long millis = expiredAt - DateUtils.parseDate(DateUtils.nowDateTime());
        // At zero or below, it shows the timeout text, stops the task, and opens a non-cancelable
        // dialog whose only way out is exitIfActive.
        if (millis <= 0) {
            countdownText.setText("支付超时，请重新下单");
            cancelCountdown();
            new MessageDialog.Builder(getAttachActivity())
                    .setTitle("支付超时")
                    .setMessage("订单已取消，请重新下单")
                    .setConfirm("知道了")
                    .setCancel("")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setListener(dialog -> exitIfActive())
                    .show();
        } else {
            // For example, 3,725,000 ms is at least 3,600,000, so the hours format is used;
            // 125,000 ms uses the minutes format. The shared formatters are cloned so that setting
            // GMT+0 does not alter them. GMT+0 makes the millisecond count format as a plain
            // duration without the local offset.
            SimpleDateFormat format = millis >= 3600000L
                    ? (SimpleDateFormat) DateUtils.TIME_HMS.clone() : (SimpleDateFormat) DateUtils.TIME_MS.clone();
            format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            String timeString = DateUtils.formatDate(millis, format);
            countdownText.setText(String.format("支付剩余时间 %s", timeString));
        }
    }

    private void cancelCountdown() {
        // Disposes only a live task, and resets the field so a later cancel does nothing.
        if (countdownTask != null && !countdownTask.isDisposed()) {
            countdownTask.dispose();
            countdownTask = null;
        }
    }

    private void exitIfActive() {
        if (!isPageFinishing()) {
            getAttachActivity().onBackPressed();
        }
    }

    private void loadOrderDetail() {
        orderRepository.getTransaction(orderId, new ApiCallback<OrderBean>(OrderBean.class) {
            @Override
            public void onPageSuccess(PageResponse<OrderBean> response) {
                super.onPageSuccess(response);
                order = response.getData();
                // When the status equals 2, the activity returns RESULT_OK and finishes before any
                // view is filled.
                if (order.getStatus() == 2) {
                    getAttachActivity().setResult(Activity.RESULT_OK);
                    finishActivity();
                    return;
                }
                // Both fields take the server's card, so the prices include it and the picker
                // preselects it.
                memberCard = order.getMemberCard();
                selectedCard = order.getMemberCard();
                // 刷新
                totalPriceText.setText(buildPriceSpan(order.getOriginPrice()));
                // priceText shows getPrice, while the total shows the origin price minus the card
                // discount.
                priceText.setText(String.format("¥%s", MoneyFormatter.format(BigDecimal.valueOf(order.getPrice()))));
                amountText.setText(String.valueOf(order.getAmount()));
                priceDescText.setText(buildDiscountSpan());

                long expiredAt = DateUtils.parseDate(order.getExpiredAt());
                long expiredAt2 = DateUtils.parseDate(DateUtils.nowDateTime());
                long millis = expiredAt - expiredAt2;
                // Repeats the tick's logic so the remaining time shows at once. When already
                // expired, no countdown starts and coupons are not loaded.
                if (millis <= 0) {
                    countdownText.setText("支付超时，请重新下单");
                    new MessageDialog.Builder(getAttachActivity())
                            .setTitle("支付超时")
                            .setMessage("订单已取消，请重新下单")
                            .setConfirm("知道了")
                            .setCancel("")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setListener(dialog -> exitIfActive())
                            .show();
                    return;
                }
                SimpleDateFormat format = millis >= 3600000L
                        ? (SimpleDateFormat) DateUtils.TIME_HMS.clone() : (SimpleDateFormat) DateUtils.TIME_MS.clone();
                format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                String timeString = DateUtils.formatDate(millis, format);
                countdownText.setText(String.format("支付剩余时间 %s", timeString));

                startCountdown();

                // Coupons load only for an order that has not expired.
                loadCoupons();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                showToast(msg);
            }
        });
    }

    private void loadOrder() {
        // Skipped when no user is logged in.
        if (!UserManager.getInstance().isLogin()) {
            return;
        }

        orderRepository.getTransaction(orderId, new ApiCallback<OrderBean>(OrderBean.class) {
            @Override
            public void onPageSuccess(PageResponse<OrderBean> response) {
                super.onPageSuccess(response);
                OrderBean newOrder = response.getData();
                // Only the status is checked; no views are refreshed on resume.
                if (newOrder.getStatus() == 2) {
                    getAttachActivity().setResult(Activity.RESULT_OK);
                    finishActivity();
                    return;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                showToast(msg);
            }
        });
    }

    @CallbackMarker
    private void doPay() {
        // order stays null until loadOrderDetail succeeds, so early taps do nothing.
        if (order == null) {
            return;
        }
        if (!agreementCheck.isSelected()) {
            showToast("请阅读并同意用户购买协议");
            return;
        }
        // The same code goes to the server and to the callback, which uses it to choose the
        // payment branch.
        int paymentType = PayHelper2.getPayTypeCode(payType);
        YfsCardBean c = memberCard;
        // A null card id requests payment without a card.
        String cardId = c == null ? null : c.getMemberCardId();
        orderRepository.payWithMemberCard(order.getTransactionId(), cardId, paymentType,
                new PayResultCallback(this, PayOrderBean.class, paymentType));
    }

    /**
     * Clickable span over the agreement text. onClick opens the buy agreement in the in-app web
     * view; the held fragment supplies the link colour.
     */
    private final class BuyNoticeSpan extends ClickableSpan {

        private final OrderPayFragment fragment;

        private BuyNoticeSpan(OrderPayFragment fragment) {
            this.fragment = fragment;
        }

        @CallbackMarker
        @Override
        public void onClick(@NonNull View widget) {
            AppRouter.getInstance().startWeb("用户购买协议", "https://mp.shop.example/publics/buy-notice");
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Uses the primary colour, with no underline and a transparent background.
            ds.setColor(fragment.getResources().getColor(R.color.common_primary_color));
            ds.setUnderlineText(false);
            ds.bgColor = Color.TRANSPARENT;
        }

    }

    /**
     * Handles the pay request's response. It finishes the page when the transaction already has
     * status 2; otherwise it starts the SDK payment for payTypeCode 1 or 2. Each success path
     * first checks that the page is not finishing.
     */
    private final class PayResultCallback extends ApiCallback<PayOrderBean> {

        private final OrderPayFragment fragment;
        private final int payTypeCode;

        private PayResultCallback(OrderPayFragment fragment, Class<PayOrderBean> dataClass, int payTypeCode) {
            super(dataClass);
            this.fragment = fragment;
            this.payTypeCode = payTypeCode;
        }

        @Override
        public void onPageSuccess(PageResponse<PayOrderBean> response) {
            super.onPageSuccess(response);
            // Runs before the null check, so once the server accepts the request, the applied card
            // becomes the picker's preselection.
            fragment.selectedCard = fragment.memberCard;
            PayOrderBean orderPayBean = response.getData();
            if (orderPayBean == null) {
                return;
            }
            // A status of 2 finishes the page without starting any payment SDK.
            if (orderPayBean.getTransaction().getStatus() == 2) {
                if (fragment.isPageFinishing()) {
                    return;
                }
                fragment.getAttachActivity().setResult(Activity.RESULT_OK);
                fragment.finishActivity();
                return;
            }
            // Only codes 1 and 2 launch a payment; any other code does nothing further.
            if (payTypeCode == 1) {
                //微信支付
                EventTracker.track("gift", "flower", "008", 1, "wechat", "¥", true, 1);
                String wechatPayObj = "";
                try {
                    // If decoding throws, the string stays empty; Gson returns null for empty
                    // input, so pay then receives a null model.
                    wechatPayObj = DecodeUtils.decode(orderPayBean.getWechatPayObj());
                } catch (Exception e) {
                }
                PayHelper2.initWechatApi(fragment.getAttachActivity()).pay(GsonProvider.getGson().fromJson(wechatPayObj, WechatPayModel.class), new PayListener() {
                    @Override
                    public void onSuccess() {
                        if (fragment.isPageFinishing()) {
                            return;
                        }
                        fragment.getAttachActivity().setResult(Activity.RESULT_OK);
                        fragment.finishActivity();
                    }

                    @Override
                    public void onCancel() {
                        fragment.showToast("微信取消");
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        fragment.showToast("微信：" + msg);
                    }
                });
            } else if (payTypeCode == 2) {
                //阿里支付
                EventTracker.track("gift", "flower", "008", 1, "alipay", "¥", true, 1);
                // The order string from the response is passed to the payment request unchanged.
                PayHelper2.createRequest().pay(fragment.getAttachActivity(), response.getData().getAlipayOrderString(), new PayListener() {
                    @Override
                    public void onSuccess() {
                        if (fragment.isPageFinishing()) {
                            return;
                        }
                        fragment.getAttachActivity().setResult(Activity.RESULT_OK);
                        fragment.finishActivity();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(int errCode, String msg) {

                    }
                });
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            super.onFailure(code, msg);
            // Request failures are shown as a toast with the server's message.
            fragment.showToast(msg);
        }
    }

}
