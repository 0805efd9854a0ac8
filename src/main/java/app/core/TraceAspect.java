package app.core;

import com.brirelio.basemodule.aop.CheckBannedAspect;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * The banned check of @MethodTrace methods under the name the woven code uses (see
 * CheckBannedAspect): the method runs only while the profile is not punished.
 */
public class TraceAspect extends CheckBannedAspect {

    private static final TraceAspect INSTANCE = new TraceAspect();

    public static TraceAspect instance() {
        return INSTANCE;
    }

    public void aroundTrace(ProceedingJoinPoint joinPoint, MethodTrace trace) throws Throwable {
        aroundJoinPoint(joinPoint, null);
    }
}
