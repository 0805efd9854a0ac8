/*
 * Sends onResult through LoginInterceptAspect and makes run log the current user out before the
 * base task handles the request. A static block builds the join-point static part once for the
 * class. Each onResult call wraps the base onResult in an ActionInvoker2 closure, looks up the
 * LikeAnnotation on first use and caches it, then passes the closure and annotation to the
 * aspect's intercept.
 */
package app.core;

import java.lang.annotation.Annotation;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * @description 登录及登录失效
 */
public class ReLoginTask extends BaseTask {


    public static final String TAG = ReLoginTask.class.getSimpleName();

    public static ActionCallback.StaticPart onResultStaticPart;
    public static Annotation onResultAnnotation;

    static {
        JoinPointFactory factory = new JoinPointFactory("ReLoginTask.java", ReLoginTask.class);
        onResultStaticPart = factory.makeMethodExecution("method-execution", factory.makeMethodSignature("1", "onResult", "app.core.ReLoginTask", "java.lang.String", "result", "", "void"), 13);
    }

    @Override
    @LikeAnnotation
    public void onResult(String result) {
        // Woven: the body goes through the login aspect, so the page is answered after a new login.
        try {
            ActionCallback joinPoint = JoinPointFactory.makeJoinPoint(onResultStaticPart, this, this, result);
            ProceedingJoinPoint proceeding = new ActionInvoker2(new Object[]{this, result, joinPoint}) {
                @Override
                public Object run(Object[] args) {
                    AppLogger.log(TAG + "result");
                    ReLoginTask.super.onResult(result);
                    return null;
                }
            }.link(69648);
            Annotation annotation = onResultAnnotation;
            if (annotation == null) {
                // Reflection runs only while the cached annotation is still null; later calls
                // reuse the static field.
                annotation = ReLoginTask.class.getDeclaredMethod("onResult", String.class).getAnnotation(LikeAnnotation.class);
                onResultAnnotation = annotation;
            }
            LoginInterceptAspect.aspectOf().intercept(proceeding, (LikeAnnotation) annotation);
        } catch (Throwable thrown) {
            // rethrow relies on its erased type parameter, so any Throwable from the aspect or the
            // body, checked ones included, leaves unwrapped.
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public String run(final String request) {
        AppLogger.log(TAG + "run");
        // Logout comes before super.run, so the base task handles the request with the user
        // already signed out.
        UserInfoManager.getInstance().logout();
        return super.run(request);

    }
}
