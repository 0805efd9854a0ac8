package com.brirelio.immodule.service;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImServiceImpl$AjcClosure1 extends AroundClosure {
    public ImServiceImpl$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Unpacks the state in the order packed by the two-argument chat opener: service, userId,
        // userName, join point. It returns null because the body is void.
        ImServiceImpl.startDefaultC2CActivity_aroundBody0((ImServiceImpl) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}
