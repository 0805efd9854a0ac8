/*
 * Adapts trySharePage_aroundBody4 to AspectJ's AroundClosure, so NeedLoginAspect can proceed into
 * the single-click stage of the share entry using stored state.
 */
package com.brirelio.usermodule.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MineV2Fragment$AjcClosure5 extends AroundClosure {
    public MineV2Fragment$AjcClosure5(Object[] objs) {
        super(objs);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        MineV2Fragment.trySharePage_aroundBody4((MineV2Fragment) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
