package app.core;

/**
 * AspectJ's AroundClosure under another name the woven code uses (see ActionInvoker2): the
 * intercepted call's arguments, the join point last, are in arguments.
 */
public abstract class BaseTask2 extends ActionInvoker2 {

    public final Object[] arguments;

    public BaseTask2(Object[] args) {
        super(args);
        this.arguments = args;
    }
}
