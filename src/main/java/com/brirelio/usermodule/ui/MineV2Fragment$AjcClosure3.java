/*
 * Adapts trySharePage_aroundBody2 to AspectJ's AroundClosure, so SingleClickAspect can proceed
 * into opening the share page using the stored fragment and join point.
 */
package com.brirelio.usermodule.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MineV2Fragment$AjcClosure3 extends AroundClosure {
    public MineV2Fragment$AjcClosure3(Object[] objs) {
        super(objs);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        MineV2Fragment.trySharePage_aroundBody2((MineV2Fragment) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
