/*
 * Clickable span for the privacy-policy phrase. It draws the phrase underlined in the given color
 * on a transparent background. A tap posts openPrivacyWebView through BackgroundTasks with a 30 ms
 * delay. That method opens the privacy URL from AppConfigModuleHelper in a simple web view titled
 * with the login_privacy string.
 */
package com.brirelio.usermodule.ui.vip;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.brirelio.baselib.aop.SingleClick;
import com.brirelio.basemodule.helper.AppConfigModuleHelper;
import com.brirelio.basemodule.router.RouterHelper;
import com.brirelio.usermodule.R;
import com.tencent.qcloud.tuicore.util.BackgroundTasks;

class VipPrivacySpan extends ClickableSpan {

    final int textColor;
    final VipDetailFragment fragment;

    VipPrivacySpan(VipDetailFragment fragment, int textColor) {
        this.fragment = fragment;
        this.textColor = textColor;
    }

    @SingleClick
    @Override
    public void onClick(View widget) {
        // The page opens 30 ms after the click, by which time the fragment may have been detached.
        BackgroundTasks.getInstance().postDelayed(this::openPrivacyWebView, 30);
    }


    private void openPrivacyWebView() {
        // Returns if the fragment is no longer attached, since getString needs an attached
        // fragment.
        if (!fragment.isAdded()) {
            return;
        }
        RouterHelper.getCommonRouter().goSimpleWebView(fragment.getAttachActivity(), fragment.getString(R.string.login_privacy),
                AppConfigModuleHelper.instance.getPrivacy());
    }

    @Override
    public void updateDrawState(TextPaint ds) {         //字体颜色
        // Keeps the base paint settings, then applies the color, an underline and a transparent
        // background.
        super.updateDrawState(ds);
        ds.setColor(textColor);
        ds.setUnderlineText(true);
        ds.bgColor = Color.TRANSPARENT;//设置背景颜色
    }
}
