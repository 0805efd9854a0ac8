/*
 * Around advice for methods annotated @SingleClick. Only the last run method and its time are
 * kept, so repeats of one method within its interval are skipped. A call to another method always
 * runs and replaces the record.
 */
package com.brirelio.baselib.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * Runs a @SingleClick method only if the same method did not run within its interval.
 */
@Aspect
public class SingleClickAspect {

    private static final SingleClickAspect INSTANCE = new SingleClickAspect();

    private long lastTime;
    private String lastTag;

    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    @Pointcut("execution(@com.brirelio.baselib.aop.SingleClick * *(..))")
    public void method() {
    }

    @Around("method() && @annotation(singleClick)")
    public synchronized void aroundJoinPoint(ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable {
        String tag = joinPoint.getSignature().toLongString();
        long now = System.currentTimeMillis();
        // Example with 1000 ms: a call runs at 0, is dropped at 500 and runs at 1200; a skipped
        // call does not move lastTime.
        if (tag.equals(lastTag) && now - lastTime < singleClick.value()) {
            return;
        }
        lastTime = now;
        lastTag = tag;
        joinPoint.proceed();
    }
}
