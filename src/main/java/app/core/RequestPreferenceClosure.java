package app.core;

import org.aspectj.runtime.internal.Conversions;

/**
 * Runs the body of ProductDetailFragment's preference call (send the value) when the advice
 * proceeds; the state holds the fragment, the boxed value and the join point.
 */
public class RequestPreferenceClosure extends ActionInvoker2 {

    public RequestPreferenceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        ProductDetailFragment.requestPreference((ProductDetailFragment) state[0], Conversions.intValue(state[1]), (AspectCallback) state[2]);
        return null;
    }
}
