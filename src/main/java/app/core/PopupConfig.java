/*
 * Holds app-wide popup defaults in mutable static fields, read through static getters, and a
 * fluent Builder for per-popup settings. The Builder writes each setter's value into the one
 * PopupInfo it creates in its constructor and returns itself, so calls chain. apply then attaches
 * that PopupInfo to a popup view and returns the same view. Every caller shares the static fields,
 * so assigning one changes the value each later getter call returns.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.Gravity;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupConfig {
    /**
     * 弹窗背景色值（默认：#121212）
     */
    public static int backgroundColor = Color.parseColor("#121212");
    /**
     * 动画时长
     */
    public static int animationDuration = 300;
    /**
     * 投影颜色
     */
    public static int shadowColor = Color.parseColor("#55000000");
    /**
     * Gravity.NO_GRAVITY means no gravity is specified by default.
     */
    public static int popupGravity = Gravity.NO_GRAVITY;
    /**
     * 背景半透明色值（弹窗之外）
     */
    public static int overlayColor = Color.parseColor("#7F000000");
    /**
     * Both offsets start at zero and are public, so any caller can overwrite them.
     */
    public static int popupOffsetX = 0;
    public static int popupOffsetY = 0;
    /**
     * Starts null until a caller assigns a point.
     */
    public static PointF touchPoint = null;

    /**
     * 动画时长
     *
     * @return The duration
     */
    public static int getAnimationDuration() {
        return animationDuration;
    }

    /**
     * 插入方式
     *
     * @return popupGravity
     */
    public static int getPopupGravity() {
        return popupGravity;
    }

    /**
     * PopupView背景
     *
     * @return backgroundColor
     */
    public static int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * 背景半透明值
     *
     * @return overlayColor
     */
    public static int getOverlayColor() {
        return overlayColor;
    }

    /**
     * 阴影颜色
     *
     * @return as above
     */
    public static int getShadowColor() {
        return shadowColor;
    }

    /**
     * Every setter writes into the same PopupInfo, so a second call to one setter overwrites the
     * first value. Reusing one Builder for several popups makes them all share that object.
     */
    public static class Builder {

        /**
         * Created once per Builder and never replaced; apply hands out this same instance.
         */
        public final PopupInfo defaultConfig;

        public Builder(Context context) {
            defaultConfig = new PopupInfo();
        }

        /**
         * Takes a boxed Boolean. Whether null is accepted depends on the PopupInfo field type: a
         * primitive boolean field would unbox it and throw NullPointerException.
         */
        public Builder setAutoDismiss(Boolean autoDismiss) {
            defaultConfig.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setHasBlur(boolean hasBlur) {
            defaultConfig.hasBlur = hasBlur;
            return this;
        }

        /**
         * Back press button monitoring
         *
         * @param isDismissOnBackPressed b
         * @return builder
         */
        public Builder setDismissOnBackPress(Boolean isDismissOnBackPressed) {
            defaultConfig.dismissOnBackPress = isDismissOnBackPressed;
            return this;
        }

        /**
         * The popupView touch externally hides it
         *
         * @param isDismissOnTouchOutside b
         * @return builder
         */
        public Builder setDismissOnTouchOutside(Boolean isDismissOnTouchOutside) {
            defaultConfig.dismissOnTouchOutside = isDismissOnTouchOutside;
            return this;
        }

        /**
         * Show/hide animation
         *
         * @param isEnable true  false用户关闭动画
         */
        public Builder setAnimationEnabled(Boolean isEnable) {
            defaultConfig.animationEnabled = isEnable;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            defaultConfig.cancelable = cancelable;
            return this;
        }

        /**
         * 阴影效果
         *
         * @param enable  true  false阴影效果
         */
        public Builder setHasShadow(Boolean enable) {
            defaultConfig.hasShadow = enable;
            return this;
        }

        /**
         * 状态栏
         *
         * @param hasStatusBar true 显示状态栏；false 隐藏
         */
        public Builder setHasStatusBar(boolean hasStatusBar) {
            defaultConfig.hasStatusBar = hasStatusBar;
            return this;
        }

        /**
         * 全屏
         */
        public Builder setFullScreen(boolean fullScreen) {
            defaultConfig.fullScreen = fullScreen;
            return this;
        }

        public Builder setNoFocus(Boolean noFocus) {
            defaultConfig.noFocus = noFocus;
            return this;
        }


        /**
         * 该popupView最大宽度
         *
         * @param width px
         */
        public Builder setMaxWidth(int width) {
            // The pixel value is stored as given; zero or negative widths are not checked here.
            defaultConfig.maxWidth = width;
            return this;
        }

        /**
         * The popupView position
         */
        public Builder setPosition(XPopupCallback popupCallback) {
            // Despite the name, this only stores the callback in xPopupCallback; no position value
            // is set.
            defaultConfig.xPopupCallback = popupCallback;
            return this;
        }

        /**
         * 背景阴影颜色
         */
        public Builder setShadowBgColor(int color) {
            defaultConfig.shadowBgColor = color;
            return this;
        }

        /**
         * 导航栏颜色
         */
        public Builder setNavigationBarColor(int color) {
            defaultConfig.navigationBarColor = color;
            return this;
        }

        /**
         * 暗色主题
         */
        public Builder setDarkTheme(boolean isDarkTheme) {
            defaultConfig.isDarkTheme = isDarkTheme;
            return this;
        }

        /**
         * 该popupView最大高度
         *
         * @param height px
         */
        public Builder setMaxHeight(int height) {
            defaultConfig.maxHeight = height;
            return this;
        }


        /**
         * Apply the configuration to the popupView
         *
         * @param card
         *         popupView
         */
        public BasePopupView apply(BasePopupView card) {
            // Assigns the Builder's PopupInfo by reference, so setter calls made on this Builder
            // after apply still change this popup's settings.
            card.a_4 = defaultConfig;
            return card;
        }
    }

}
