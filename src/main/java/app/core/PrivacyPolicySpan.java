/*
 * A link span for the privacy policy. A tap schedules a router call 30 ms later, which opens
 * AppConfigModuleHelper's privacy URL in the host fragment's activity.
 */
package app.core;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.brirelio.basemodule.helper.AppConfigModuleHelper;
import com.brirelio.usermodule.R;

public class PrivacyPolicySpan extends ClickableSpan {

    private final int color;
    private final VipDetailFragment fragment;

    public PrivacyPolicySpan(VipDetailFragment fragment, int color) {
        this.fragment = fragment;
        this.color = color;
    }

    private void openPrivacyPolicy() {
        // The title comes from the login_privacy string resource, looked up through the fragment
        // when the delayed call runs rather than when the span is built.
        ServiceLocator.getRouter().openWebPage(fragment.getBaseActivity(), fragment.getString(R.string.login_privacy),
                AppConfigModuleHelper.instance.getPrivacy());
    }

    @Override
    @CallbackMarker
    public void onClick(@NonNull View view) {
        // 延迟 30ms 后打开协议页
        TaskExecutor.getInstance().runDelayed(() -> openPrivacyPolicy(), 30L);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Runs after super so that the given color replaces the default link color, with the
        // underline kept.
        super.updateDrawState(ds);
        ds.setColor(color);
        ds.setUnderlineText(true);
        ds.bgColor = Color.TRANSPARENT;
    }
}
