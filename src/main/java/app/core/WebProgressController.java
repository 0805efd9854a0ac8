/*
 * Maps WebView load progress onto an optional ProgressDialog: 0 resets it, 1 to 10 shows it, 11 to
 * 94 updates its value, and any other value sets the value and then dismisses it. Each helper does
 * nothing until a dialog is attached through withProgressBar, which returns this for chaining.
 */
package app.core;

import android.webkit.WebView;

public class WebProgressController implements ProgressListener {
    public ProgressDialog progressBar;

    public static WebProgressController create() {
        return new WebProgressController();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 0) {
            resetProgress();
        } else if (newProgress > 0 && newProgress <= 10) {
            showProgress();
        } else if (newProgress > 10 && newProgress < 95) {
            updateProgress(newProgress);
        } else {
            updateProgress(newProgress);
            finishProgress();
        }
    }

    public void finishProgress() {
        if (progressBar != null) {
            progressBar.dismiss();
        }
    }

    @Override
    public ProgressDialog getProgressBar() {
        return progressBar;
    }

    public WebProgressController withProgressBar(ProgressDialog progressBar) {
        this.progressBar = progressBar;
        return this;
    }

    public void resetProgress() {
        if (progressBar != null) {
            progressBar.reset();
        }
    }

    public void updateProgress(int newProgress) {
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
        }
    }

    public void showProgress() {
        if (progressBar != null) {
            progressBar.show();
        }
    }
}
