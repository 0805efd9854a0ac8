/*
 * Turns an AspectJ around advice's proceed call into ShopProductDetailFragment.sendPreference, the
 * last stage of the preference chain.
 */
package com.brirelio.shopmodule.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SendPreferenceClosure extends AroundClosure {
    public SendPreferenceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Reads state as fragment, boxed value, then JoinPoint, in that order; run's own args are
        // ignored.
        ShopProductDetailFragment.sendPreference((ShopProductDetailFragment) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
