package com.brirelio.shopmodule.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the body of ShopLuckDrawDetailFragment.needLoginPublish when the NeedLogin advice proceeds;
 * the state holds the fragment, the code and the join point.
 */
public class NeedLoginPublishClosure extends AroundClosure {
    public NeedLoginPublishClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ShopLuckDrawDetailFragment.publishAfterLogin((ShopLuckDrawDetailFragment) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
