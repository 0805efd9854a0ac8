// Stand-in for the XPopup library (not served): a popup that lays itself over the activity's content
// (android.R.id.content), dims what is behind it and closes on the back key or a tap outside its
// content. a_4 is the popup's PopupInfo, under the short name the app's code reads it by.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;

public abstract class BasePopupView extends FrameLayout {
    private static final int SHADOW_COLOR = 0x7F000000;

    /** Options of this popup; a builder puts its own in before show. */
    public PopupInfo a_4;
    /** The frame that holds the popup content (the layout of getImplLayoutId()). */
    protected final FrameLayout contentFrame;
    protected boolean isCreated;
    private boolean showing;
    private OnBackPressedCallback backCallback;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    private View keyboardRoot;
    private int keyboardBaseline;
    private int keyboardHeight;
    private Integer savedNavigationBarColor;

    public BasePopupView(@NonNull Context context) {
        super(context);
        contentFrame = new ContentFrame(context);
        addView(contentFrame, createContentLayoutParams());
    }

    /** Where the content sits in the full-screen popup view. */
    protected FrameLayout.LayoutParams createContentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    /** The app's layout for the popup content; 0 for none. */
    public int getImplLayoutId() {
        return 0;
    }

    /** px; 0 or less: no limit. */
    public int getMaxWidth() {
        return info().maxWidth;
    }

    public int getMaxHeight() {
        return info().maxHeight;
    }

    /** Fixed content width in px; 0: as the layout asks. */
    public int getPopupWidth() {
        return 0;
    }

    public int getPopupHeight() {
        return 0;
    }

    public int getAnimationDuration() {
        return 300;
    }

    public View getPopupContentView() {
        return contentFrame;
    }

    public boolean isShow() {
        return showing;
    }

    /** Not shown (never shown yet, or dismissed). */
    public boolean isDismiss() {
        return !showing;
    }

    public final PopupInfo info() {
        if (a_4 == null) {
            a_4 = new PopupInfo();
        }
        return a_4;
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        Activity activity = activityOf(getContext());
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        ViewGroup host = activity.findViewById(android.R.id.content);
        if (host == null) {
            return this;
        }
        PopupInfo info = info();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        host.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        if (!isCreated) {
            isCreated = true;
            initPopupContent();
            onCreate();
            if (info.xPopupCallback != null) {
                info.xPopupCallback.onCreate(this);
            }
        }
        beforeShow();
        setBackgroundColor(Boolean.TRUE.equals(info.hasShadow) ? (info.shadowBgColor != 0 ? info.shadowBgColor : SHADOW_COLOR) : Color.TRANSPARENT);
        listenBackKey(activity);
        listenKeyboard(activity);
        if (info.navigationBarColor != 0) {
            savedNavigationBarColor = activity.getWindow().getNavigationBarColor();
            activity.getWindow().setNavigationBarColor(info.navigationBarColor);
        }
        doShowAnimation();
        focusInput();
        onShow();
        if (info.xPopupCallback != null) {
            info.xPopupCallback.onShow(this);
        }
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        View focus = findFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
        if (keyboardListener != null) {
            keyboardRoot.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
            keyboardListener = null;
            keyboardRoot = null;
        }
        Activity activity = activityOf(getContext());
        if (savedNavigationBarColor != null && activity != null) {
            activity.getWindow().setNavigationBarColor(savedNavigationBarColor);
        }
        savedNavigationBarColor = null;
        animate().cancel();
        contentFrame.animate().cancel();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
        if (a_4 != null && a_4.xPopupCallback != null) {
            a_4.xPopupCallback.onDismiss(this);
        }
    }

    /** Dismisses and lets go of the options and callback; the popup is not shown again. */
    public void destroy() {
        dismiss();
        a_4 = null;
    }

    /** Puts the app's layout into the content frame, once. */
    protected void initPopupContent() {
        if (contentFrame.getChildCount() == 0 && getImplLayoutId() > 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentFrame, true);
        }
    }


    /** Runs once, after the content is in place and before the first show. */
    protected void onCreate() {
    }

    /** Runs before every show. */
    protected void beforeShow() {
    }

    /** Show animation. */
    protected void doShowAnimation() {
        if (!Boolean.TRUE.equals(info().animationEnabled)) {
            return;
        }
        contentFrame.setAlpha(0f);
        contentFrame.setScaleX(0.9f);
        contentFrame.setScaleY(0.9f);
        contentFrame.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(getAnimationDuration()).start();
    }


    /** Runs after every show. */
    protected void onShow() {
    }


    /** Runs after every dismiss. */
    protected void onDismiss() {
    }

    /** The soft keyboard height changed while shown (px, 0 = closed). */
    protected void onKeyboardHeightChange(int height) {
    }

    /** Back key while shown: true keeps the popup up and consumes the key. */
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && showing) {
            Rect rect = new Rect();
            contentFrame.getHitRect(rect);
            PopupInfo info = info();
            if (!rect.contains((int) event.getX(), (int) event.getY())
                    && Boolean.TRUE.equals(info.cancelable) && Boolean.TRUE.equals(info.dismissOnTouchOutside)) {
                dismiss();
            }
        }
        // The popup covers the screen: nothing behind it gets the touch.
        return true;
    }

    private void listenBackKey(Activity activity) {
        if (!(activity instanceof ComponentActivity)) {
            return;
        }
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (onBackPressed()) {
                    return;
                }
                PopupInfo info = info();
                if (Boolean.TRUE.equals(info.cancelable) && Boolean.TRUE.equals(info.dismissOnBackPress)) {
                    dismiss();
                }
            }
        };
        ComponentActivity componentActivity = (ComponentActivity) activity;
        componentActivity.getOnBackPressedDispatcher().addCallback(componentActivity, backCallback);
    }

    private void listenKeyboard(Activity activity) {
        keyboardRoot = activity.getWindow().getDecorView();
        keyboardBaseline = rawKeyboardHeight();
        keyboardHeight = 0;
        keyboardListener = () -> {
            int height = Math.max(0, rawKeyboardHeight() - keyboardBaseline);
            if (height != keyboardHeight && showing) {
                keyboardHeight = height;
                onKeyboardHeightChange(height);
                if (a_4 != null && a_4.xPopupCallback != null) {
                    a_4.xPopupCallback.onKeyBoardStateChanged(this, height);
                }
            }
        };
        keyboardRoot.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    private int rawKeyboardHeight() {
        Rect visible = new Rect();
        keyboardRoot.getWindowVisibleDisplayFrame(visible);
        return Math.max(0, keyboardRoot.getHeight() - visible.bottom);
    }

    private void focusInput() {
        PopupInfo info = info();
        if (Boolean.TRUE.equals(info.noFocus) || !Boolean.TRUE.equals(info.autoFocusEditText)) {
            return;
        }
        EditText input = firstEditText(contentFrame);
        if (input == null) {
            return;
        }
        input.requestFocus();
        if (Boolean.TRUE.equals(info.autoOpenSoftInput)) {
            input.post(() -> {
                InputMethodManager imm =
                        (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return view.getVisibility() == VISIBLE ? (EditText) view : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Screen size in px. */
    protected int screenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    protected int screenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /** Resource id of an id name of the app (0 if the app has none). */
    protected int appId(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    /** Content frame that keeps to the popup's fixed / maximum size. */
    private final class ContentFrame extends FrameLayout {
        ContentFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(limit(widthMeasureSpec, getPopupWidth(), getMaxWidth()),
                    limit(heightMeasureSpec, getPopupHeight(), getMaxHeight()));
        }

        private int limit(int spec, int fixed, int max) {
            int size = MeasureSpec.getSize(spec);
            int mode = MeasureSpec.getMode(spec);
            if (fixed > 0) {
                return MeasureSpec.makeMeasureSpec(mode == MeasureSpec.UNSPECIFIED ? fixed : Math.min(fixed, size),
                        MeasureSpec.EXACTLY);
            }
            if (max > 0) {
                if (mode == MeasureSpec.UNSPECIFIED) {
                    return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
                }
                return MeasureSpec.makeMeasureSpec(Math.min(max, size), mode);
            }
            return spec;
        }
    }
}
