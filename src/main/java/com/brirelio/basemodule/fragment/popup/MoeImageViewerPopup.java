/*
 * Opens the full-screen image viewer with its own layout, a circle page indicator and a custom
 * opening animation. showMoeImages sets the tapped view and start position, passes the image list
 * and shows the popup through XPopup.Builder. doShowAnimation takes one of two paths: when G is
 * null it sets the end state at once; otherwise it runs a bounds and transform transition on H,
 * fades v's background toward s0 and fades r0 in, keeping v.isReleasing true until the transition
 * ends.
 */
package com.brirelio.basemodule.fragment.popup;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.transition.ChangeBounds;
import androidx.transition.ChangeImageTransform;
import androidx.transition.ChangeTransform;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import app.core.ImageFitHelper;

import com.brirelio.basemodule.R;
import com.github.iielse.imageviewer.moe.MoeImageData;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * 图片全屏查看
 */
public class MoeImageViewerPopup extends ImageViewerPopupView {

    /**
     * Shows the images full screen, starting at position; srcView is the image tapped, which the
     * viewer opens from.
     */
    public static void showMoeImages(Context context, View container, ImageView srcView,
                                     List<MoeImageData> images, int position) {
        MoeImageViewerPopup popup = new MoeImageViewerPopup(context);
        popup.setSrcView(srcView, position);
        // A new ArrayList<Object> is needed because List<MoeImageData> is not a List<Object> under
        // Java's invariant generics.
        popup.setImageUrls(new ArrayList<Object>(images));
        new XPopup.Builder(context).asCustom(popup).show();
    }

    public MoeImageViewerPopup(@NonNull Context context) {
        super(context);

        J = 0;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.base_image_viewer_popup;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        CircleIndicator ci = findViewById(R.id.circle_indicator);
        ci.setViewPager(z);
        // The indicator is hidden when B is null or has one entry or fewer; two or more images
        // leave it shown.
        if (B == null || B.size() <= 1) {
            ci.setVisibility(GONE);
        }
    }

    private void startBackgroundAnimation(int endColor) {
        // v's background must be a ColorDrawable, or the cast throws ClassCastException; its color
        // is read once, as the fixed start of the fade.
        int start = ((ColorDrawable) v.getBackground()).getColor();
        // The animator runs a fraction from 0 to 1 over getAnimationDuration() with a linear
        // interpolator, and each frame hands that fraction to updateBackgroundColor.
        ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        ofFloat.addUpdateListener(animation -> updateBackgroundColor(start, endColor, animation));
        ofFloat.setDuration((long) getAnimationDuration()).setInterpolator(new LinearInterpolator());
        ofFloat.start();
    }

    private void updateBackgroundColor(int start, int end, ValueAnimator animation) {
        // start and end are boxed for A.evaluate and its result is cast to Integer, so A must
        // return an Integer.
        this.v.setBackgroundColor(((Integer) this.A.evaluate(animation.getAnimatedFraction(), Integer.valueOf(start), Integer.valueOf(end))).intValue());
    }

    @Override
    public void doShowAnimation() {
        // Without G there is no transition: the background, v.isReleasing and r0 reach their end
        // state at once.
        if (G == null) {
            v.setBackgroundColor(s0);
            z.setVisibility(View.VISIBLE);
            v.isReleasing = false;
            r();
            if (r0 != null) {
                r0.setAlpha(1f);
                r0.setVisibility(VISIBLE);
            }
            return;
        }

        v.isReleasing = true;
        if (r0 != null) {
            r0.setVisibility(VISIBLE);
        }
        H.setVisibility(View.VISIBLE);
        r();
        // Posted to run later on the UI thread, after the visibility change above;
        // beginDelayedTransition records the current layout of H's parent as the start, and the
        // translation reset, FIT_CENTER and fitToBounds after it are what the transition animates
        // to.
        H.post(new Runnable() {
            @Override
            public void run() {
                // 1. build transition
                Transition transition = new TransitionSet()
                        .setDuration(getAnimationDuration())
                        .addTransition(new ChangeBounds())
                        .addTransition(new ChangeTransform())
                        .addTransition(new ChangeImageTransform())
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .addListener(new TransitionListenerAdapter() {
                            @Override
                            public void onTransitionEnd(@NonNull Transition transition) {
                                z.setVisibility(View.VISIBLE);
                                H.setVisibility(View.INVISIBLE);
                                v.isReleasing = false;
                            }
                        });

                ViewGroup fromParent = (ViewGroup) H.getParent();

                TransitionManager.beginDelayedTransition(fromParent, transition);

                H.setTranslationY(0);
                H.setTranslationX(0);
                H.setScaleType(ImageView.ScaleType.FIT_CENTER);

                ImageFitHelper.fitToBounds(H, v.getWidth(), v.getHeight());

                // The color fade and the r0 fade both use getAnimationDuration(), the transition's
                // duration, so all three run together.
                startBackgroundAnimation(s0);
                if (r0 != null) {
                    r0.animate().alpha(1f).setDuration(getAnimationDuration()).start();
                }
            }
        });
    }
}
