/*
 * Shows a full-screen popup with video, image and text options, where a tap on the surrounding
 * container closes it. An option tap is acted on only once per showing: optionChosen is set, the
 * matching listener method is called, and dismiss is posted 500 ms later on the main thread.
 * onDismiss resets that flag and then tells the listener, so the owner can drop its reference. The
 * static show method creates the popup, applies a dark shadow and a screen-width limit through
 * PopupConfig, and displays it.
 */
package com.brirelio.shopmodule.ui.saysome;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import app.core.MainThreadPoster;
import app.core.PopupConfig;
import app.core.ThemeHelper;

import com.brirelio.shopmodule.R;
import com.lxj.xpopup.impl.FullScreenPopupView;

public class SaySomePublishPopup extends FullScreenPopupView {
    public PublishListener listener;
    /**
     * True from the first option tap until onDismiss. Later option taps in between return early.
     */
    private boolean optionChosen;

    public SaySomePublishPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getMaxHeight() {
        return 0;
    }

    public SaySomePublishPopup(@NonNull Context context, PublishListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * No option method is called here, but onDismiss still notifies the listener.
     */
    private void handleContainerClick(View view) {
        dismiss();
    }

    private void handleTextClick(View view) {
        if (optionChosen) {
            return;
        }
        optionChosen = true;
        if (listener != null) {
            listener.onTextClick();
        }
        // The listener runs at once, and the popup closes 500 ms later on the main handler. A
        // second tap inside that window is ignored.
        MainThreadPoster.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 500L);
    }

    private void handleImageClick(View view) {
        if (optionChosen) {
            return;
        }
        optionChosen = true;
        if (listener != null) {
            // The image option maps to a() and the video option to c(). The home listener sends
            // both through the permission aspect.
            listener.a();
        }
        MainThreadPoster.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 500L);
    }

    private void handleVideoClick(View view) {
        if (optionChosen) {
            return;
        }
        optionChosen = true;
        if (listener != null) {
            listener.c();
        }
        MainThreadPoster.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 500L);
    }

    public static SaySomePublishPopup show(Context context, PublishListener listener) {
        SaySomePublishPopup sharePopup = new SaySomePublishPopup(context, listener);
        // apply configures the popup before show displays it, and the same instance is returned so
        // the caller can dismiss it later.
        new PopupConfig.Builder(context)
                .setShadowBgColor(Color.parseColor("#CC000000"))
                .setMaxWidth(ThemeHelper.getScreenWidth(context))
                .apply(sharePopup)
                .show();
        return sharePopup;
    }

    @Override
    public int getMaxWidth() {
        return 0;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.shop_popup_layout_saysome_publish;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Listeners are attached in onCreate, after super.onCreate, because the views come from
        // the layout of getImplLayoutId.
        findViewById(R.id.iv_publish_video).setOnClickListener(view -> handleVideoClick(view));
        findViewById(R.id.iv_publish_image).setOnClickListener(view -> handleImageClick(view));
        findViewById(R.id.iv_publish_text).setOnClickListener(view -> handleTextClick(view));
        findViewById(R.id.fl_container).setOnClickListener(view -> handleContainerClick(view));
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // The flag is reset before the listener runs, so a reused popup would accept option taps
        // again.
        optionChosen = false;
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public interface PublishListener {
        void onTextClick();

        // Image option chosen; implementations look this method up by its name "a".
        void a();

        // Video option chosen; implementations look this method up by its name "c".
        void c();

        void onDismiss();
    }
}
