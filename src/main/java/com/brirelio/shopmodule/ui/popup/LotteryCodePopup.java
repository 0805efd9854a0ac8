/*
 * Shows a lottery code as a seven-column grid of single characters inside a centred popup; the
 * confirm text, the background and the bottom tip depend on a Type. showPopup() or the setters
 * must supply code, type and callback before the popup is shown, because onCreate() reads all
 * three. onShow(), confirm and close report back through Callback, and close passes the current
 * type to onCancel. For NO_LOGIN, onCreate() starts a five-minute countdown and keeps its
 * Disposable in countdownDisposable; onDismiss() releases it, and the countdown itself dismisses
 * the popup once the deadline has passed.
 */
package com.brirelio.shopmodule.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.BaseProductAdapter;
import app.core.CodeValidator;
import app.core.DensityUtils;
import app.core.GridSpacingDecoration;
import app.core.ImageSizeUtils;
import app.core.PopupConfig;
import app.core.ScreenUtils;
import app.core.ShimmerHelper;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.basemodule.helper.DateUtils;
import com.brirelio.shopmodule.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 开奖码弹窗组件
 * 用于展示开奖码、支持关闭操作，带有动态关闭按钮延迟显示效果
 */
public class LotteryCodePopup extends CenterPopupView {

    /**
     * 弹窗回调接口
     */
    public interface Callback {

        /**
         * Called from onShow() with this popup instance.
         */
        void onShow(BasePopupView popup);

        /**
         * Called on each tap of the confirm text; the popup stays open, so closing it is up to the
         * receiver.
         */
        void onConfirm(Type type);

        /**
         * Called when the close icon is tapped, after dismiss() has been requested, with the type
         * the popup was built with.
         */
        void onCancel(Type type);
    }


    public Callback callback;
    /**
     * Only a non-empty seven-character string that CodeValidator accepts is split into cells; any
     * other value gives an empty grid.
     */
    public String code;
    public Type type;

    /**
     * FINISH has no case in the switch in onCreate(), so FINISH and UNKNOWN both keep the layout's
     * default text and background.
     */
    public enum Type {
        NO_LOGIN, // 未登录
        NORMAL, // 普通
        LAST, // 最后一个
        FINISH, // 完成
        UNKNOWN, // 未知
    }

    public LotteryCodePopup(@NonNull Context context) {
        super(context);
    }

    /**
     * Shows the code; type decides the texts and what confirm and close lead to (see Callback).
     */
    public static LotteryCodePopup showPopup(Context context, String code, Type type, Callback callback) {
        LotteryCodePopup popup = new LotteryCodePopup(context);
        popup.setCode(code);
        popup.setType(type);
        popup.setCallback(callback);
        // Touches outside the popup do not dismiss it, so it closes through the close icon (shown
        // after 3000 ms), through the NO_LOGIN countdown running out, or through an outside call
        // to dismiss().
        new PopupConfig.Builder(context)
                .setDismissOnTouchOutside(false)
                .apply(popup)
                .show();
        return popup;
    }

    /**
     * 获取弹窗布局ID
     *
     * @return 布局资源ID
     */
    @Override
    public int getImplLayoutId() {
        return R.layout.shop_popup_layout_lottery_code;
    }

    @Override
    public int getMaxWidth() {
        return ScreenUtils.getScreenWidth();
    }

    @Override
    public int getPopupHeight() {
        // The height is the second element of the size that ImageSizeUtils computes from the popup
        // width and the 375 by 428 pair, so it follows the full screen width returned by
        // getPopupWidth().
        return ImageSizeUtils.computeScaledSize(getPopupWidth(), 375, 428)[1];
    }

    @Override
    public int getPopupWidth() {
        return getMaxWidth();
    }

    /**
     * 初始化弹窗视图和事件监听
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // 关闭按钮点击事件
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        // 延迟3秒后显示关闭按钮
        postDelayed(this::showCloseIcon, 3000);

        FrameLayout flTopBg = findViewById(R.id.fl_top_bg);
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        TextView tvBotTips = findViewById(R.id.tv_bot_tips);
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        TextView tvLeftTimes = findViewById(R.id.tv_red_packet_tips);


        // This default tip stays for NORMAL, FINISH and UNKNOWN; LAST replaces it with its own
        // text, and for NO_LOGIN updateCountdown() overwrites it on each run.
        tvBotTips.setText("开奖码越多，中奖概率越高");
        // The confirm listener is attached before the switch, so for LAST it is still set even
        // though the fl_confirm container is hidden.
        tvConfirm.setOnClickListener(this::onConfirmClick);
        // type must be set before onCreate() runs. Switching on a null enum throws NullPointerException.
        switch (type) {
            case UNKNOWN:
                break;
            case NORMAL:
                tvConfirm.setText("增加中奖率");
                break;
            case NO_LOGIN:
                tvConfirm.setText("登录领取开奖码");
                flTopBg.setBackgroundResource(R.drawable.shop_lottery_bg_popup_code_notlogin);
                tvBotTips.setTextColor(Color.parseColor("#FE2931"));
                // The deadline is 5 * 60 * 1000 = 300000 ms, which is five minutes from when onCreate()
                // runs. Building the popup again starts a new five minutes.
                long triesDeadline = System.currentTimeMillis() + 5 * 60 * 1000;
                // The handle is kept so that onDismiss() can stop the countdown through cancelCountdown().
                countdownDisposable = DateUtils.delayOneSecond(() -> updateCountdown(triesDeadline, tvBotTips));
                break;
            case LAST:
                // LAST uses a fixed 300 by 360 dp top background and hides the confirm container,
                // which leaves the close icon as the control for leaving the popup.
                ViewUtils.setSize(flTopBg, DensityUtils.dpToPx(300.0f), DensityUtils.dpToPx(360.0f));
                flTopBg.setBackgroundResource(R.drawable.shop_lottery_bg_popup_code_s);
                findViewById(R.id.fl_confirm).setVisibility(View.GONE);
                tvBotTips.setTextColor(Color.parseColor("#FE2931"));
                tvBotTips.getPaint().setFakeBoldText(true);
                tvBotTips.setText("恭喜！本商品获得最大中奖率");
                ViewUtils.setPadding(tvBotTips, DensityUtils.dpToPx(10.0f), DensityUtils.dpToPx(10.0f), 0, 0);
                break;
        }


        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Seven columns match the seven characters of a valid code, so a valid code fills exactly
        // one row; "1234567" gives the adapter seven one-character strings.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        recyclerView.addItemDecoration(new GridSpacingDecoration(DensityUtils.dpToPx(10.0f), DensityUtils.dpToPx(10.0f)));
        recyclerView.setAdapter(new CodeSplitAdapter(splitCode(code)));

        // 缩放
        View ivButtonTips = findViewById(R.id.iv_button_tips);
        // 创建缩放动画：从1.0到0.8再到1.0，实现心跳效果
        // 参数：fromX, toX, fromY, toY（缩放比例），pivotXType, pivotXValue, pivotYType, pivotYValue（缩放中心点）
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.0f, 0.8f,  // X轴缩放比例：从1.0到0.8
                1.0f, 0.8f,  // Y轴缩放比例：从1.0到0.8
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,  // X轴缩放中心：相对于自身中心
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f   // Y轴缩放中心：相对于自身中心
        );
        scaleAnimation.setDuration(500);  // 动画时长500ms
        scaleAnimation.setRepeatCount(Animation.INFINITE);  // 无限重复
        scaleAnimation.setRepeatMode(Animation.REVERSE);  // 反向重复（放大后缩小）
        ivButtonTips.startAnimation(scaleAnimation);

        ShimmerFrameLayout confirmBtn = findViewById(R.id.sfl_confirm);
        ShimmerHelper.stopShimmer(confirmBtn);

        View nsl = findViewById(R.id.nsl_container);

    }

    private void showCloseIcon() {
        View ivClose = findViewById(R.id.iv_close);
        // Runs from the 3000 ms postDelayed in onCreate().
        ivClose.setVisibility(View.VISIBLE);
    }

    private void onCloseClick(View v) {
        // dismiss() is requested before onCancel is called; the onDismiss() it leads to cancels
        // any NO_LOGIN countdown.
        dismiss();
        if (callback != null) callback.onCancel(type);
    }

    private void onConfirmClick(View view) {
        // Unlike close, confirm does not dismiss the popup, and with a null callback the tap has
        // no effect.
        if (callback != null) callback.onConfirm(type);
    }

    /**
     * Stays null unless a NO_LOGIN popup has started its countdown and the countdown has not been
     * cancelled since.
     */
    public Disposable countdownDisposable; // 倒计时disposable（用于取消倒计时避免内存泄漏）

    @Override
    public void onShow() {
        super.onShow();
        if (callback != null) {
            // The popup passes itself, so the receiver holds a reference it can call dismiss() on.
            callback.onShow(this);
        }
    }

    /**
     * 分割开奖码字符串为字符列表
     *
     * @param code 开奖码字符串
     * @return 字符列表
     */
    public final List<String> splitCode(String code) {
        List<String> newList = new ArrayList<>();
        // An invalid or null code skips the loop and an empty list is returned instead of null, so
        // the adapter always receives a list.
        if (isValidCode(code)) {
            char[] 奖品码Array = code.toCharArray();
            for (char item : 奖品码Array) {
                newList.add(String.valueOf(item));
            }
        }
        return newList;
    }

    /**
     * 更新倒计时显示
     *
     * @param deadline 截止时间戳（毫秒）
     * @param tv       需要显示倒计时的TextView
     */
    private void updateCountdown(long deadline, TextView tv) {
        long currentTime = System.currentTimeMillis();
        long remainingTimeMs = deadline - currentTime;
        // With a deadline 300000 ms after creation, a run 120000 ms in formats 180000 ms; a
        // remaining time of exactly 0 is still shown, and only a negative one dismisses the popup.
        if (remainingTimeMs < 0) {
            dismiss();
            return;
        }
        String timeString = DateUtils.formatDate(remainingTimeMs, DateUtils.TIME_MS);
        timeString += "后失效";
        tv.setText(timeString);
    }

    /**
     * 取消倒计时Disposable，防止内存泄漏
     */
    @Override
    public void onDismiss() {
        // Cancelling here ties the countdown's lifetime to the popup, so the countdown stops when
        // the popup is dismissed.
        super.onDismiss();
        cancelCountdown(); // 取消倒计时
    }

    /**
     * 取消倒计时任务
     */
    public void cancelCountdown() {
        if (countdownDisposable != null) {
            // Setting the field to null after dispose() makes a repeat call do nothing, so a
            // manual call followed by the one in onDismiss() does no harm.
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }


    public static boolean isValidCode(String code) {
        // The checks run in order: null or empty, then a length of exactly 7, and only then
        // CodeValidator; a six-character code is rejected before it reaches the validator.
        if (TextUtils.isEmpty(code)) return false;
        if (code.length() != 7) return false;
        return CodeValidator.validate(code);
    }

    /**
     * 设置弹窗回调监听器
     *
     * @param callback 回调实现对象（可为null）
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * 开奖码分割适配器
     * <p>用于将开奖码字符串分割后展示在GridLayout中，每个字符对应一个独立格子</p>
     */
    public static class CodeSplitAdapter extends BaseProductAdapter<String> {

        /**
         * 构造方法
         *
         * @param objs 需要适配的开奖码字符列表
         */
        public CodeSplitAdapter(@Nullable List<String> objs) {
            super(R.layout.shop_item_lottery_code_split, objs);
        }

        /**
         * 适配列表项：绑定数据到ViewHolder
         *
         * @param holder 列表项视图容器
         * @param item   当前项对应的字符数据（开奖码中的单个字符）
         */
        @Override
        public void H(@NonNull BaseViewHolder holder, String item) {
            // Each cell shows one string from splitCode(), which is one character of the code.
            TextView ctvNumber = holder.getView(R.id.ctv_number); // 显示数字
            ctvNumber.setText(item); // 设置字符内容
        }
    }

}
