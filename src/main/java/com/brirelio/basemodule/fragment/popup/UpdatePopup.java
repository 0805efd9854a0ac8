/*
 * Shows a centered dialog with the new version name, the release text and an update button that
 * notifies UpdateListener. The close icon dismisses the dialog. show turns off animation and
 * dismiss-on-outside-touch and sets a theme-based navigation bar color. onCreate fills in the
 * texts and, when forceUpdate is set, hides the close icon and its divider line.
 */
package com.brirelio.basemodule.fragment.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.core.PopupConfig;
import app.core.ThemeHelper;

import com.brirelio.basemodule.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 说明：APP更新弹窗
 */
public class UpdatePopup extends CenterPopupView {
    public boolean forceUpdate;
    public String versionName;
    public String content;
    public UpdateListener listener;

    public UpdatePopup(@NonNull Context context) {
        super(context);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Does not dismiss, so the dialog stays open after the listener runs; with a null listener the
     * tap does nothing.
     */
    private void onUpdateClick(View view) {
        if (listener != null) {
            listener.onUpdateClick();
        }
    }

    public static void show(@NonNull Context context, boolean forceUpdate, String versionName, String content, UpdateListener listener) {
        // Dark theme uses black20, otherwise white20, the same choice OrderPayMethodPopup.show
        // makes.
        int windowBackgroundColor = ContextCompat.getColor(context, ThemeHelper.isDarkTheme() ? R.color.black20 : R.color.white20);
        UpdatePopup updatePopup = new UpdatePopup(context, forceUpdate, versionName, content, listener);
        // Touching outside does not dismiss, and the dialog appears without animation.
        new PopupConfig.Builder(context)
                .setAnimationEnabled(Boolean.FALSE)
                .setDismissOnTouchOutside(Boolean.FALSE)
                .setNavigationBarColor(windowBackgroundColor)
                .apply(updatePopup)
                .show();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        View ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this::onCloseClick);
        ImageView iviLine = findViewById(R.id.iv_line);

        TextView versionView = findViewById(R.id.tv_version);
        versionView.setText(versionName);

        TextView contentView = findViewById(R.id.tv_content);
        contentView.setText(content);
        // 强制更新时不允许关闭
        if (forceUpdate) {
            // INVISIBLE keeps the icon's layout space, and an invisible view takes no clicks, so
            // onCloseClick cannot be reached from it.
            ivClose.setVisibility(INVISIBLE);
            iviLine.setVisibility(INVISIBLE);
        }

        View btnUpdate = findViewById(R.id.btn_update);
        btnUpdate.setOnClickListener(this::onUpdateClick);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.base_update_popup;
    }

    public interface UpdateListener {
        void onUpdateClick();
    }

    /**
     * Only stores the arguments; onCreate reads them when the views exist.
     */
    public UpdatePopup(@NonNull Context context, boolean forceUpdate, String versionName, String content, UpdateListener listener) {
        super(context);
        this.forceUpdate = forceUpdate;
        this.versionName = versionName;
        this.content = content;
        this.listener = listener;
    }

}
