/*
 * A link span for the VIP service agreement. A tap schedules a router call 30 ms later, which
 * opens a page titled VIP会员服务协议 at the VIP service URL from AppConfigModuleHelper, in the host
 * fragment's activity.
 */
package app.core;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.brirelio.basemodule.helper.AppConfigModuleHelper;

public class VipServiceAgreementSpan extends ClickableSpan {

    private final int color;
    private final VipDetailFragment fragment;

    public VipServiceAgreementSpan(VipDetailFragment fragment, int color) {
        this.fragment = fragment;
        this.color = color;
    }

    private void openVipServiceAgreement() {
        ServiceLocator.getRouter().openWebPage(fragment.getBaseActivity(), "VIP会员服务协议",
                AppConfigModuleHelper.instance.getVipServiceUrl());
    }

    @Override
    @CallbackMarker
    public void onClick(@NonNull View view) {
        // 延迟 30ms 后打开协议页
        TaskExecutor.getInstance().runDelayed(() -> openVipServiceAgreement(), 30L);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Runs after super so that the given color replaces the default link color. The underline
        // is kept and the background is cleared.
        super.updateDrawState(ds);
        ds.setColor(color);
        ds.setUnderlineText(true);
        ds.bgColor = Color.TRANSPARENT;
    }
}
