/*
 * Shows a centred notice popup. On creation it sizes a theme-dependent banner image to the screen,
 * fills the text from the notice bean if one was set, and closes when the acknowledge button is
 * tapped. After the popup library's own dismiss handling, the listener receives the notice's
 * announcement id, so the bean and the listener must both be assigned before the popup is shown.
 */
package com.brirelio.shopmodule.ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.DensityUtils;
import app.core.ImageSizeUtils;
import app.core.LibraryInitializer;
import app.core.ThemeUtils;

import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.basemodule.bean.shop.yfs.YfsNoticeBean;
import com.brirelio.shopmodule.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 公告弹窗
 */
public class ShopNoticePopup extends CenterPopupView {

    /**
     * Read in onCreate for the text and again in onDismiss for the id; when it is null, the text
     * view keeps its layout content and an empty string is reported.
     */
    public YfsNoticeBean bean;

    public OnAnnouncementDismissListener dismissListener;


    public ShopNoticePopup(@NonNull Context context) {
        super(context);
    }

    public void setBean(YfsNoticeBean bean) {
        this.bean = bean;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.shop_popup_notice;
    }
    @Override
    public int getMaxWidth() {
        return 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Top image: screen width minus 38dp margins on each side, 300:100 aspect ratio
        ImageView ivNoticeTop = findViewById(R.id.iv_notice_top);
        // Example: a 1080px screen at density 3 turns the 76dp of margins into 228px, giving an
        // image 852px wide and, at 300:100, about 284px high.
        int width = LibraryInitializer.getScreenWidth() - DensityUtils.dpToPx(38 * 2);
        int height = ImageSizeUtils.computeScaledSize(width, 300, 100)[1];
        ViewUtils.setSize(ivNoticeTop, width, height);
        ivNoticeTop.setImageResource(ThemeUtils.isNightMode()?R.drawable.shop_img_popup_top_night:R.drawable.shop_img_popup_top);

        TextView tvContent = findViewById(R.id.tv_content);
        if (bean != null){
            tvContent.setText(bean.getContent());
        }

        findViewById(R.id.tv_knows).setOnClickListener(this::onKnowClick);

    }

    private void onKnowClick(View view) {
        dismiss();
    }


    @Override
    public void onDismiss() {
        super.onDismiss();
        // 关闭弹窗后回调公告ID
        if (dismissListener != null) {
            dismissListener.onAnnouncementDismissed(bean == null?"":bean.getAnnouncementId());
        }
    }

    /**
     * 公告弹窗关闭监听器
     */
    public interface OnAnnouncementDismissListener {
        void onAnnouncementDismissed(String announcementId);
    }
}
