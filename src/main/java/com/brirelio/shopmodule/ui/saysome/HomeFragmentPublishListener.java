/*
 * Connects the options of the publish popup on the say-some home screen to the publish page and
 * clears the fragment's popup reference when the popup closes. A text tap opens the publish page
 * directly in mode 0. An image or video tap does not navigate itself. It builds a join point from
 * static metadata prepared when the class loads, wraps this listener and that join point in a
 * closure, and passes the closure and the method's NeedPermission annotation to
 * PermissionAspect.checkPermission. The static body methods hold the navigation with mode 1 or 2,
 * and the annotations are cached in static fields after the first lookup.
 */
package com.brirelio.shopmodule.ui.saysome;

import app.core.ActionCallback;
import app.core.ImageJoinPoint;
import app.core.JoinPointFactory;
import app.core.NeedPermission;
import app.core.PermissionAspect;
import app.core.VideoJoinPoint;

import java.lang.annotation.Annotation;

public class HomeFragmentPublishListener implements SaySomePublishPopup.PublishListener {
    /**
     * Set once by the static initializer and read on every video tap; it stays null only if
     * initialisation failed.
     */
    public static ActionCallback.StaticInfo videoClickStaticPart = null;
    /**
     * Null until the first call to c(), which then stores the reflected annotation for every later
     * call.
     */
    public static Annotation videoClickAnnotation;
    public static ActionCallback.StaticInfo imageClickStaticPart = null;
    public static Annotation imageClickAnnotation;

    /**
     * Supplies the activity used to start the publish page, and owns the publishPopup field that
     * onDismiss clears.
     */
    public final SaySomeHomeFragment homeFragment;

    static {
        // Must run before any tap, because createJoinPoint in a() and c() reads the static parts
        // filled here.
        initStaticParts();
    }

    public HomeFragmentPublishListener(SaySomeHomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    // Prepares the join point metadata used when the video and image clicks are intercepted.
    public static void initStaticParts() {
        JoinPointFactory factory = new JoinPointFactory("SaySomeHomeFragment.java", HomeFragmentPublishListener.class);
        videoClickStaticPart = factory.createStaticPart("method-execution",
                factory.createMethodSignature("1", "onVideoClick", "com.brirelio.shopmodule.ui.saysome.SaySomeHomeFragment$1", "", "", "",
                "void"), 91);
        imageClickStaticPart = factory.createStaticPart("method-execution",
                factory.createMethodSignature("1", "onImageClick", "com.brirelio.shopmodule.ui.saysome.SaySomeHomeFragment$1", "", "", "",
                "void"), 97);
    }

    // Body of the video click: opens the publish page in video mode.
    public static final void onVideoClickBody(HomeFragmentPublishListener listener, ActionCallback joinPoint) {
        // Mode 2 opens the publish page in video mode, mode 1 in image mode and mode 0 in text
        // mode.
        SayPublishFragment.start(listener.homeFragment.getBaseActivity(), 2);
    }

    // Body of the image click: opens the publish page in image mode.
    public static final void onImageClickBody(HomeFragmentPublishListener listener, ActionCallback joinPoint) {
        SayPublishFragment.start(listener.homeFragment.getBaseActivity(), 1);
    }

    @Override
    public void onTextClick() {
        // The text option needs no permission, so it skips the aspect and opens the publish page
        // at once.
        SayPublishFragment.start(homeFragment.getBaseActivity(), 0);
    }

    // Image click routed through the permission aspect.
    @Override
    @NeedPermission({"android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.CAMERA"})
    public void a() {
        try {
            ActionCallback joinPoint = JoinPointFactory.createJoinPoint(imageClickStaticPart, this, this);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            // The closure receives the listener first and the join point second.
            Object[] state = {this, joinPoint};
            org.aspectj.lang.ProceedingJoinPoint closurePoint = new ImageJoinPoint(state).linkJoinPoint(69648);
            Annotation annotation = imageClickAnnotation;
            // The annotation is found by reflecting on the method name "a". If that method were
            // renamed, getDeclaredMethod would throw NoSuchMethodException, and the catch below
            // would pass it on.
            if (annotation == null) {
                annotation = HomeFragmentPublishListener.class.getDeclaredMethod("a").getAnnotation(NeedPermission.class);
                imageClickAnnotation = annotation;
            }
            aspect.checkPermission(closurePoint, (NeedPermission) annotation);
        } catch (Throwable throwable) {
            // Checked exceptions from reflection or from the aspect pass through unchanged,
            // without being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Video click routed through the permission aspect.
    @Override
    @NeedPermission({"android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.CAMERA"})
    public void c() {
        try {
            ActionCallback joinPoint = JoinPointFactory.createJoinPoint(videoClickStaticPart, this, this);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            Object[] state = {this, joinPoint};
            org.aspectj.lang.ProceedingJoinPoint closurePoint = new VideoJoinPoint(state).linkJoinPoint(69648);
            Annotation annotation = videoClickAnnotation;
            if (annotation == null) {
                annotation = HomeFragmentPublishListener.class.getDeclaredMethod("c").getAnnotation(NeedPermission.class);
                videoClickAnnotation = annotation;
            }
            aspect.checkPermission(closurePoint, (NeedPermission) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onDismiss() {
        // Clearing the reference means the fragment's next toggle opens a new popup instead of
        // dismissing this one.
        homeFragment.publishPopup = null;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write it after the throw keyword.
        throw (T) thrown;
    }
}
