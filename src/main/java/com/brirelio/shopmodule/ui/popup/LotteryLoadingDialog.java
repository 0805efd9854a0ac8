/*
 * Shows a centred popup that plays a GIF from R.raw.gif_lottery_loading, loaded in onCreate();
 * show() builds it with no shadow, with animation on and with dismissal on an outside touch, then
 * returns it so the caller can close it.
 */
package com.brirelio.shopmodule.ui.popup;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.core.ImageLoader2;
import app.core.PopupConfig;

import com.brirelio.shopmodule.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 抽奖加载对话框弹窗组件（中心弹窗）
 * <p>展示GIF加载动画</p>
 */
public class LotteryLoadingDialog extends CenterPopupView {

    /**
     * 构造方法：初始化抽奖加载弹窗上下文
     *
     * @param context 上下文环境
     */
    public LotteryLoadingDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * 获取弹窗布局ID
     * <p>指定弹窗所使用的布局资源，包含GIF加载动画控件</p>
     *
     * @return 布局资源ID
     */
    @Override
    public int getImplLayoutId() {
        return R.layout.shop_popup_layout_lottery_loading;
    }

    /**
     * 弹窗初始化方法
     * <p>执行流程：</p>
     * <ol>
     *   <li>调用父类C()方法完成基础初始化</li>
     *   <li>加载GIF加载动画到ImageView中</li>
     * </ol>
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // 加载GIF加载动画（使用指定资源ID）
        ImageLoader2.loadGif((ImageView) findViewById(R.id.loading), R.raw.gif_lottery_loading);
    }

    public static LotteryLoadingDialog show(Context context) {
        LotteryLoadingDialog dialog = new LotteryLoadingDialog(context);
        // Because a touch outside dismisses it, the user can close the loader before the caller
        // does.
        new PopupConfig.Builder(context)
                .setHasShadow(false)
                .setDismissOnTouchOutside(true)
                .setAnimationEnabled(true)
                .apply(dialog)
                .show();
        return dialog;
    }
}
