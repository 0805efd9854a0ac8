package app.core;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ's AroundClosure under the name the woven code uses: it keeps the arguments of the
 * intercepted call (the join point last) and runs the original body when the advice proceeds.
 * Subclasses put the body in run, invoke, execute or call.
 */
public abstract class ActionInvoker2 extends AroundClosure {

    /** The same array as AroundClosure's state. */
    public final Object[] args;

    public ActionInvoker2(Object[] args) {
        super(args);
        this.args = args;
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        return invoke(args);
    }

    public Object invoke(Object[] args) throws Throwable {
        return execute(args);
    }

    public Object execute(Object[] args) {
        return call(args);
    }

    public Object call(Object[] args) {
        throw new UnsupportedOperationException(getClass().getName() + " has no body");
    }

    public ProceedingJoinPoint bind(int flags) {
        return linkClosureAndJoinPoint(flags);
    }

    public ProceedingJoinPoint link(int flags) {
        return linkClosureAndJoinPoint(flags);
    }

    public ProceedingJoinPoint linkJoinPoint(int flags) {
        return linkClosureAndJoinPoint(flags);
    }
}
