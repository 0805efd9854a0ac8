/*
 * Adapts tryRankPage_aroundBody6 to AspectJ's AroundClosure, so SingleClickAspect can proceed into
 * opening the rank web page using the stored fragment and join point.
 */
package com.brirelio.usermodule.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MineV2Fragment$AjcClosure7 extends AroundClosure {
    public MineV2Fragment$AjcClosure7(Object[] objs) {
        super(objs);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        MineV2Fragment.tryRankPage_aroundBody6((MineV2Fragment) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
