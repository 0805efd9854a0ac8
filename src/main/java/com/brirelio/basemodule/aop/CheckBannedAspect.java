/*
 * Wraps every method annotated with CheckBanned. The body runs only when the profile is not
 * limited; otherwise a toast is shown and the call is skipped, so callers get no result or side
 * effect.
 */
package com.brirelio.basemodule.aop;

import com.brirelio.basemodule.manager.LoginManager;
import com.hjq.toast.ToastUtils;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class CheckBannedAspect {

    private static final CheckBannedAspect INSTANCE = new CheckBannedAspect();

    /**
     * aspectOf always returns the single static instance.
     */
    public static CheckBannedAspect aspectOf() {
        return INSTANCE;
    }

    @Pointcut("execution(@com.brirelio.basemodule.aop.CheckBanned * *(..))")
    public void method() {
    }

    @Around("method() && @annotation(checkBanned)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, CheckBanned checkBanned) throws Throwable {
        if (!LoginManager.getInstance().isProfileLimited()) {
            //用户未被关小黑屋
            joinPoint.proceed();
        } else {
            ToastUtils.show("您被关小黑屋了，暂时不能进行操作~");
        }
    }
}
