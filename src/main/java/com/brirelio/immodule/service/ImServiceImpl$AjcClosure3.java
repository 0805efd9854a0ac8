/*
 * Closure holding the service instance, user id, user name, boxed showTips flag and join point.
 * run unboxes these and invokes ImServiceImpl.startDefaultC2CActivity_aroundBody2, returning null.
 */
package com.brirelio.immodule.service;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ImServiceImpl$AjcClosure3 extends AroundClosure {
    public ImServiceImpl$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ImServiceImpl.startDefaultC2CActivity_aroundBody2((ImServiceImpl) state[0], (String) state[1], (String) state[2], Conversions.booleanValue(state[3]), (JoinPoint) state[4]);
        return null;
    }
}
