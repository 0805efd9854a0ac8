package com.brirelio.baselib.utils;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

/**
 * Sizes, margins, padding and shape of views, set in pixels. A null view is skipped; a view
 * without layout params gets new ones.
 */
public class ViewUtils {

    public interface OnClickCallback {
        void onClick();
    }

    private static ViewGroup.LayoutParams params(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return params;
    }

    /** Width and height in px (or MATCH_PARENT / WRAP_CONTENT). */
    public static void setViewParams(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = params(view);
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setSize(View view, int width, int height) {
        setViewParams(view, width, height);
    }

    public static void setViewSize(View view, int width, int height) {
        setViewParams(view, width, height);
    }

    public static void setLayoutSize(View view, int width, int height) {
        setViewParams(view, width, height);
    }

    public static void setHeight(View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = params(view);
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setTopMargin(View view, int topMargin) {
        if (view == null || !(params(view) instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) params(view);
        params.topMargin = topMargin;
        view.setLayoutParams(params);
    }

    public static void setTranslationY(View view, int translationY) {
        if (view != null) {
            view.setTranslationY(translationY);
        }
    }

    public static void setPadding(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            view.setPadding(left, top, right, bottom);
        }
    }

    /** Clips the view to a rounded rectangle of the radius in px. */
    public static void setCornerRadius(View view, int radius) {
        if (view == null) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    public static void setOnClickCallback(View view, OnClickCallback callback) {
        if (view != null) {
            view.setOnClickListener(v -> callback.onClick());
        }
    }
}
