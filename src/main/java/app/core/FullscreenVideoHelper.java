/*
 * Shows a WebView's fullscreen video view over the activity and undoes that on exit.
 * showCustomView forces landscape, turns on keep-screen-on and hardware acceleration if they were
 * off, hides the WebView and puts the video view in a black container on the window's decor view.
 * hideCustomView reverses each step and tells the stored callback. A non-null customView means
 * fullscreen; event uses it to leave fullscreen and return true, or returns false.
 */
package app.core;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.util.Pair;

import java.util.HashSet;
import java.util.Set;

public class FullscreenVideoHelper implements BackKeyListener, FullscreenController {

    public WebChromeClient.CustomViewCallback customViewCallback;
    public View customView = null;
    public WebView webView;
    public Activity activity;
    public ViewGroup customViewContainer = null;
    /**
     * Each pair holds (flag, 0) for a window flag this helper turned on; the set drops duplicate
     * pairs.
     */
    public Set<Pair<Integer, Integer>> pendingWindowFlags = null;

    public FullscreenVideoHelper(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        pendingWindowFlags = new HashSet<>();
    }

    /**
     * 进入全屏播放视频
     *
     * @param view     view
     * @param callback callback
     */
    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Nothing is changed for a missing or finishing activity, so no flags are recorded either.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // 全屏播放时横屏
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // 设置屏幕常亮和硬件加速，记录下来以便退出时恢复
        Window window = activity.getWindow();
        // A flag is recorded only when it was off beforehand, so a flag the activity already had
        // stays on after exit.
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0) {
            Pair<Integer, Integer> temp = new Pair<>(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 0);
            window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            pendingWindowFlags.add(temp);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) == 0) {
                Pair<Integer, Integer> temp = new Pair<>(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 0);
                window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                pendingWindowFlags.add(temp);
            }
        }

        // While a view is already shown, the new callback is told its view is hidden at once and
        // the current view stays.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        if (webView != null) {
        webView.setVisibility(View.GONE);
        }

        // Add the custom view to its container.
        if (customViewContainer == null) {
            // The container is made once, on the first entry, and reused later; exit only hides
            // it. The cast assumes the decor view is a FrameLayout.
            FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
            customViewContainer = new FrameLayout(activity);
            customViewContainer.setBackgroundColor(Color.BLACK);
            decor.addView(customViewContainer);
        }
        customViewCallback = callback;
        customView = view;
        customViewContainer.addView(view);
        customViewContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 退出全屏播放视频
     */
    @Override
    public void hideCustomView() {
        if (customView == null) {
            return;
        }

        // 退出全屏播放时恢复竖屏
        if (activity != null && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (!pendingWindowFlags.isEmpty()) {
            for (Pair<Integer, Integer> windowFlag :
                    pendingWindowFlags) {
                // Calls setFlags(0, flag), so only the recorded bit is cleared; e.g. the pair
                // (FLAG_KEEP_SCREEN_ON, 0) turns keep-screen-on off and leaves the other flags
                // alone.
                activity.getWindow().setFlags(windowFlag.second, windowFlag.first);
            }
            // Clearing the set lets the next entry record its flags afresh.
            pendingWindowFlags.clear();
        }

        customView.setVisibility(View.GONE);

        // Remove the custom view from its container.
        if (customViewContainer != null && customView != null) {
            customViewContainer.removeView(customView);
        }
        if (customViewContainer != null) {
            customViewContainer.setVisibility(View.GONE);
        }
        if (customViewCallback != null) {
            // Lets WebChromeClient know the video view was dismissed.
            customViewCallback.onCustomViewHidden();
        }

        // From here on isFullscreen returns false, and a repeated hideCustomView call returns at
        // the first check.
        customView = null;

        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否全屏
     *
     * @return boolean
     */
    public boolean isFullscreen() {
        return customView != null;
    }

    /**
     * 全屏播放时退出全屏
     *
     * @return boolean
     */
    @Override
    public boolean event() {
        // A true result tells the caller the back key was used to leave fullscreen.
        if (isFullscreen()) {
            hideCustomView();
            return true;
        }

        return false;
    }

}
