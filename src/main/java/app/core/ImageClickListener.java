/*
 * Handles a click on a list image by opening the pager viewer through MoeTransitionHelper, with
 * the click routed through CallbackMarkerAspect. onClick packs the listener, the view and a join
 * point into an ImageClickClosure and passes it to aroundCallback, which decides whether
 * onClickBody runs. The join point's static description is built once in the static initializer.
 * The CallbackMarker annotation is found by reflection on the first click and cached in a static
 * field.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.brirelio.basemodule.adapter.ResizeItemProvider;
import com.github.iielse.imageviewer.moe.MoeTransitionHelper;

import java.lang.annotation.Annotation;
import java.util.List;

public class ImageClickListener implements View.OnClickListener {
    public static ActionCallback.StaticPart clickJoinPoint = null;
    public static Annotation clickAnnotation;
    public final List list;
    public final int position;
    public final ImageView imageView;
    public final ViewPager pager;

    static {
        initJoinPoint();
    }

    public ImageClickListener(final ResizeItemProvider lifecycleOwner,
                              final List list,
                              final int position,
                              final ImageView imageView,
                              final ViewPager pager) {
        this.list = list;
        this.position = position;
        this.imageView = imageView;
        this.pager = pager;

    }

    // Describes the onClick execution for the click aspect.
    public static void initJoinPoint() {
        // Describes onClick as a method execution for the join point factory; this static part is
        // shared by every instance.
        JoinPointFactory factory = new JoinPointFactory("ResizeItemProvider.java", ImageClickListener.class);
        clickJoinPoint = factory.makeStaticPart("method-execution",
                factory.makeMethodSignature("1", "onClick", "com.brirelio.basemodule.adapter.ResizeItemProvider$1",
                        "android.view.View", "v", "", "void"), 37);
    }

    // The click body itself, run through the aspect.
    public static final void onClickBody(ImageClickListener listener, View v, ActionCallback joinPoint) {
        // The item at position is cast to UrlViewerItem, so the list must hold that type at that
        // index.
        UrlViewerItem item = (UrlViewerItem) listener.list.get(listener.position);
        // Only a FragmentActivity context can host the viewer; with any other context the click
        // does nothing.
        if(listener.imageView.getContext() instanceof FragmentActivity) {
            MoeTransitionHelper.INSTANCE.show((FragmentActivity) listener.imageView.getContext(), listener.pager, item, listener.list);
        }
    }

    @Override
    @CallbackMarker
    public void onClick(View v) {
        try {
            ActionCallback joinPoint = JoinPointFactory.makeJoinPoint(clickJoinPoint, this, this, v);
            CallbackMarkerAspect aspect = CallbackMarkerAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            org.aspectj.lang.ProceedingJoinPoint proceedingJoinPoint = new ImageClickClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = clickAnnotation;
            if (annotation == null) {
                // Looked up once, then reused from clickAnnotation on later clicks.
                annotation = ImageClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(CallbackMarker.class);
                clickAnnotation = annotation;
            }
            aspect.aroundCallback(proceedingJoinPoint, (CallbackMarker) annotation);
        } catch (Throwable thrown) {
            // Rethrows any Throwable, checked or unchecked, as it is, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
