/*
 * Click listener for the message tab that routes every click through AspectEngine.checkLogin,
 * passing the LikeAnnotation on onClick. The static handleClick clears tab selection, selects the
 * clicked view, runs MainActivity's y0 for the message page and switches the pager there.
 * Join-point metadata is built once in the static initializer, and the annotation is cached after
 * its first reflective lookup.
 */
package com.brirelio.qeforce;

import android.view.View;

import app.core.ActionCallback;
import app.core.AspectEngine;
import app.core.JoinPointFactory;
import app.core.LikeAnnotation;
import app.core.MainActivityMessageInvokeCall;
import app.core.MessageHomeFragment;

import java.lang.annotation.Annotation;

import org.aspectj.lang.ProceedingJoinPoint;

public class MessageTabClickListener implements View.OnClickListener {

    public static ActionCallback.StaticPart onClickStaticPart = null;
    public static Annotation onClickAnnotation;
    public final MainActivity activity;

    static {
        initStaticParts();
    }

    public MessageTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public static void initStaticParts() {
        JoinPointFactory factory = new JoinPointFactory("MainActivity.java", MessageTabClickListener.class);
        onClickStaticPart = factory.makeMethodExecution("method-execution", factory.makeMethodSignature("1", "onClick", "com.brirelio.qeforce.MainActivity$2", "android.view.View", "v", "", "void"), 206);
    }

    /**
     * The page is found by MessageHomeFragment class because positions depend on enabled tabs; y0
     * runs before the page changes so tapping the showing tab refreshes it.
     */
    public static final void handleClick(MessageTabClickListener listener, View view, ActionCallback joinPoint) {
        listener.activity.deselectAllTabs();
        view.setSelected(true);
        int selectedIndex = MainActivity.getAdapter(listener.activity).indexOf(MessageHomeFragment.class);
        MainActivity.selectTab(listener.activity, selectedIndex);
        MainActivity.getViewPager(listener.activity).setCurrentItem(selectedIndex);
    }

    @Override
    @LikeAnnotation
    public void onClick(View view) {
        try {
            ActionCallback joinPoint = JoinPointFactory.makeJoinPoint(onClickStaticPart, this, this, view);
            AspectEngine engine = AspectEngine.getInstance();
            Object[] args = {this, view, joinPoint};
            ProceedingJoinPoint linked = new MainActivityMessageInvokeCall(args).bind(69648);
            Annotation annotation = onClickAnnotation;
            if (annotation == null) {
                annotation = MessageTabClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(LikeAnnotation.class);
                onClickAnnotation = annotation;
            }
            // checkLogin receives the bound join point and the annotation and decides how the
            // click proceeds.
            engine.checkLogin(linked, (LikeAnnotation) annotation);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // 不经包装地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
