package app.core;

import org.aspectj.runtime.internal.Conversions;

/**
 * Runs the body of ProductDetailFragment's login-guarded preference call (through the
 * CallbackMarker aspect) when the advice proceeds; the state holds the fragment, the boxed value
 * and the join point.
 */
public class PreferenceAroundClosure extends ActionInvoker2 {

    public PreferenceAroundClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        ProductDetailFragment.doPreferenceAround((ProductDetailFragment) state[0], Conversions.intValue(state[1]), (AspectCallback) state[2]);
        return null;
    }
}
