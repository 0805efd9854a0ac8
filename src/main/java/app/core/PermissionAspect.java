package app.core;

import android.content.Context;
import android.view.View;

import com.brirelio.basemodule.R;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Runs a @NeedPermission method (of a view or other holder of a context) at once when the app
 * holds all its permissions, else after the user granted them; a refusal leaves it undone.
 */
public class PermissionAspect {

    private static final PermissionAspect INSTANCE = new PermissionAspect();

    public static PermissionAspect aspectOf() {
        return INSTANCE;
    }

    public void checkPermission(ProceedingJoinPoint joinPoint, NeedPermission permission) throws Throwable {
        Object target = joinPoint.getThis();
        Context context = target instanceof View ? ((View) target).getContext()
                : target instanceof Context ? (Context) target : AppContextHolder.getCurrentContext();
        PermissionUtils3.with(context).permission(permission.value()).request(allGranted -> {
            if (!allGranted) {
                ToastUtils.showRes(R.string.common_permission_fail_4);
                return;
            }
            try {
                joinPoint.proceed();
            } catch (Throwable e) {
                ChatLog.e("PermissionAspect", "proceed failed: " + e);
            }
        });
    }
}
