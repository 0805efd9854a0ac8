/*
 * Runs the launch screen: records startup time, fetches base data and moves to MainActivity, or
 * first asks for privacy consent. BaseApplication.isNightMode() picks the path. When true,
 * initData returns at once and initViews schedules showPrivacyDialog, whose confirm starts the SDK
 * and opens MainActivity while cancel only finishes. When false, initData navigates directly or,
 * on the test host, steps a progress bar every 200 ms before goToMain. The test host also has its
 * own layout, a resized container and a delayed teardown.
 */
package com.brirelio.qeforce;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.core.BalancePresenter;
import app.core.BaseApplication;
import app.core.ClickHelper;
import app.core.ImageSizeUtils;
import app.core.JsBridge;
import app.core.KeyboardUtils2;
import app.core.MainHandler;
import app.core.PopupConfig;
import app.core.PopupListenerAdapter;
import app.core.ProcessUtils;
import app.core.ScreenUtils;
import app.core.SdkStarter;
import app.core.StartupTimer;
import app.core.HostUrlProvider;
import app.core.AppLogger;

import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.basemodule.helper.DateUtils;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import io.reactivex.disposables.Disposable;

public class SplashActivity extends BalancePresenter {



    public FrameLayout contentContainer;
    public ProgressBar progressBar;
    /**
     * Pending tick of the test-host progress loop; replaced on each step and cleared by
     * disposeProgressTimer.
     */
    public Disposable progressDisposable;
    public Disposable privacyDisposable;
    /**
     * Percent shown on progressBar, raised by 20 per tick.
     */
    public int progress = 0;
    public StartupTimer launchTimer;


    @Override
    public int getLayoutId() {
        // The test-host layout is the one initViews expects to hold R.id.progressBar.
        return HostUrlProvider.isTestHost() ? R.layout.splash_test : R.layout.splash;
    }

    @Override
    public void initData() {
        if (BaseApplication.isNightMode()) return;

        BaseDataManager.INSTANCE.fetchData(null, null);

        // launchTimer must already be set, which onCreate does before super.onCreate.
        launchTimer.record(System.currentTimeMillis());

        String e = "splash cost time=" + launchTimer.elapsedMillis();

        AppLogger.log(e);

        if (!HostUrlProvider.isTestHost()) {
            goToMain();
            return;
        }

        // progressBar is only looked up on the test host, so a missing view ends here without
        // navigating.
        if (progressBar == null) return;
        progressDisposable = DateUtils.delayThen(200L, this::advanceProgress);
    }

    @Override
    public void initViews() {
        LinearLayout linearLayout = findViewById(R.id.splash_form);

        contentContainer = findViewById(R.id.fl_container);

        if (HostUrlProvider.isTestHost()) {
            int v = ScreenUtils.getScreenWidth();

            // Only the second entry of the computed size is used, as the container height.
            int[] imgSize = ImageSizeUtils.computeScaledSize(v, 1, 2);

            ViewUtils.setSize(contentContainer, v, imgSize[1]);

            progressBar = findViewById(R.id.progressBar);
        }

        if (!BaseApplication.isNightMode()) return;

        postDelayed(this::showPrivacyDialog, 300L);
    }

    private void advanceProgress() {
        // From 0 the bar shows 20, 40, 60, 80 and 100; the sixth tick reaches 120 and navigates,
        // about 1.2 s after initData.
        progress += 20;

        if (progress > 100) {

            if (progressDisposable != null) {
                progressDisposable.dispose();
                progressDisposable = null;
            }

            goToMain();
            return;
        }

        progressBar.setProgress(progress);
        progressDisposable = DateUtils.delayThen(200L, this::advanceProgress);
    }

    public void goToMain() {

        // Stops any pending tick first so advanceProgress cannot fire again after navigation.
        disposeProgressTimer();

        if (isFinishedCompat()) return;

        MainActivity.start(this);

        if (HostUrlProvider.isTestHost()) {
            // On the test host the splash stays up 300 ms after MainActivity is started, then
            // clears its container before finishing.
            postDelayed(this::removeContainerAndFinish, 300L);
            return;
        }

        finish();
    }

    private void removeContainerAndFinish() {
        // The activity may have finished during the delay, so the check is repeated.
        if (isFinishedCompat()) return;

        if (contentContainer != null) {
            contentContainer.removeAllViews();
        }

        finish();
    }

    public final void showPrivacyDialog() {
        if (isFinishedCompat()) return;

        String privacyContent = getString(R.string.privacy_content);

        ConfirmPopupView confirmPopupView = new PrivacyPopupWindow(this, R.layout.update_layout);

        confirmPopupView.setTitleContent("温馨提示", privacyContent, "");

        // The second argument handles the cancel button, which finishes the activity after 100 ms
        // without opening MainActivity.
        confirmPopupView.setListener(new OnConfirmListener() {
            @Override
            public void onConfirm() {
                // run does the SDK start-up and data fetch and returns true; onResult then opens
                // MainActivity 100 ms later on the main handler.
                JsBridge.post(new JsBridge.JsCallback<Boolean>() {

                    @Override
                    public void onResult(Boolean result) {
                        MainHandler.getInstance().postDelayed(()->finishToMain(), 100L);
                    }

                    @Override
                    public Boolean run() {
                        SdkStarter.start(getApplication(), ProcessUtils.getProcessName(SplashActivity.this));
                        BaseDataManager.INSTANCE.fetchData(null, null);
                        return true;
                    }

                    private void finishToMain() {
                        MainActivity.start(SplashActivity.this);
                        SplashActivity.this.finish();
                    }
                });
            }
        }, () -> finishDelayed());

        // Outside taps are disabled, leaving the dialog's buttons to close it.
        PopupConfig.Builder popupBuilder = new PopupConfig.Builder(getContext())
                .setNoFocus(false)
                .setHasStatusBar(true)
                .setAnimationEnabled(false)
                .setDismissOnTouchOutside(false)
                .setPosition(new PopupListenerAdapter() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        super.onShow(popupView);
                    }

                    @Override
                    public void onCreate(BasePopupView popupView) {
                        super.onCreate(popupView);

                        TextView tvContent = popupView.findViewById(R.id.tv_content);

                        // Without LinkMovementMethod the TextView would not pass taps to the
                        // ClickableSpans.
                        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

                        // Replaces the plain content passed to setTitleContent with the version
                        // carrying both link spans.
                        tvContent.setText(buildPrivacyText(SplashActivity.this, getString(R.string.privacy_content)));
                    }
                });

        popupBuilder.apply(confirmPopupView).show();
    }

    public static CharSequence buildPrivacyText(SplashActivity activity, String content) {
        return activity.spannableLinks(content);
    }

    public final CharSequence spannableLinks(String content) {
        // Each marker is six characters, including its brackets, which is the span length used
        // below.
        String privacy = "《隐私政策》";
        String agreement = "《用户协议》";
        // Both markers must appear in content: indexOf yields -1 otherwise, and setSpan rejects a
        // negative start.
        final int privacyStart = content.indexOf(privacy);
        final int agreementStart = content.indexOf(agreement);

        SpannableStringBuilder builder = new SpannableStringBuilder(content);

        PrivacyLinkSpan clickableSpan = new PrivacyLinkSpan(this, privacy);
        builder.setSpan(clickableSpan, privacyStart, privacyStart + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        AgreementLinkSpan agreementSpan = new AgreementLinkSpan(this, agreement);

        builder.setSpan(agreementSpan, agreementStart, agreementStart + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Taken before super.onCreate so that later steps, such as initData recording the end
        // time, see the timer.
        launchTimer = StartupTimer.getInstance();
        launchTimer.markStart(System.currentTimeMillis());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposeProgressTimer();
    }

    /**
     * Can be called repeatedly: each disposable is nulled after disposal, so a second call does
     * nothing.
     */
    public final void disposeProgressTimer() {
        if (progressDisposable != null) {
            progressDisposable.dispose();
            progressDisposable = null;
        }
        if (privacyDisposable != null) {
            privacyDisposable.dispose();
            privacyDisposable = null;
        }
    }

    private void finishDelayed() {
        postDelayed(this::finish, 100L);
    }

    @Override
    public void hideKeyboard(View view) {
        // The keyboard overrides all delegate to KeyboardUtils2 with this activity as context.
        KeyboardUtils2.hideKeyboard(this, view);
    }

    @Override
    public void onClick(View view) {
        ClickHelper.onClick(this, view);
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardUtils2.showKeyboard(this, view);
    }

    @Override
    public void toggleSoftInput(View view) {
        KeyboardUtils2.toggleSoftInput(this, view);
    }
}
