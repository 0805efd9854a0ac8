/*
 * Full-screen menu over a dark backdrop with two actions, resell and activity. Each action calls
 * its callback right away and dismisses 500 ms later on the main thread, while a tap on the
 * container dismisses at once. Whichever way the popup closes, onDismiss reports it to the
 * callback.
 */
package com.brirelio.shopmodule.ui.output;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import app.core.PopupConfig;
import app.core.ThemeHelper;
import app.core.MainThreadPoster;

import com.brirelio.shopmodule.R;
import com.lxj.xpopup.impl.FullScreenPopupView;

public class ShopPublishPopup extends FullScreenPopupView {

    /**
     * May be null; every use below checks it first.
     */
    public PublishCallback callback;

    public ShopPublishPopup(@NonNull Context context) {
        super(context);
    }

    public ShopPublishPopup(@NonNull Context context, PublishCallback callback) {
        super(context);
        this.callback = callback;
    }

    public static ShopPublishPopup show(Context context, PublishCallback callback) {
        ShopPublishPopup popup = new ShopPublishPopup(context, callback);
        // An alpha of 0xCC is 204 of 255, so the backdrop is black at about 80% opacity.
        new PopupConfig.Builder(context)
                .setShadowBgColor(Color.parseColor("#CC000000"))
                .setDarkTheme(ThemeHelper.isDarkMode(context))
                .apply(popup)
                .show();
        return popup;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.iv_reselling).setOnClickListener(this::onResellClick);
        findViewById(R.id.iv_activity).setOnClickListener(this::onActivityClick);
        findViewById(R.id.fl_container).setOnClickListener(this::onContainerClick);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // onDismiss is reported from onDismiss() after super.onDismiss(), not from the click handlers.
        if (callback != null) {
            callback.onDismiss();
        }
    }

    /**
     * The callback runs at once and dismiss() is posted 500 ms later. A second tap inside that window
     * calls the callback again.
     */
    private void onResellClick(View v) {
        if (callback != null) {
            callback.onResellClick();
        }
        // The posted runnable is not removed if the popup closes first, e.g. through a container
        // tap, so dismiss() still runs once the 500 ms pass.
        MainThreadPoster.getInstance().postDelayed(new Runnable() {

            @Override
            public void run() {
                dismiss();
            }

        }, 500);
    }

    /**
     * Same order as onResellClick: callback first, dismiss() 500 ms later.
     */
    private void onActivityClick(View v) {
        if (callback != null) {
            callback.onActivityClick();
        }
        MainThreadPoster.getInstance().postDelayed(new Runnable() {

            @Override
            public void run() {
                dismiss();
            }

        }, 500);
    }

    /**
     * Tapping the container calls dismiss() with no callback of its own.
     */
    private void onContainerClick(View v) {
        dismiss();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.shop_popup_layout_reselling_publish;
    }

    @Override
    public int getMaxHeight() {
        return 0;
    }

    @Override
    public int getMaxWidth() {
        return 0;
    }

    /**
     * onActivityClick and onResellClick fire on taps. onDismiss fires on every close, including
     * the delayed one after an action tap, so an action callback is later followed by onDismiss.
     */
    public interface PublishCallback {
        void onActivityClick();

        void onResellClick();

        void onDismiss();
    }

}
