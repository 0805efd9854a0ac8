// Stand-in for the RxLife library (rxjava2, not served): observable.as(RxLife.as(owner)) disposes
// the subscription when the owner is destroyed; asOnMain also delivers results on the main thread.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

public final class RxLife {

    private RxLife() {
    }

    public static <T> RxConverter<T> as(LifecycleOwner owner) {
        return new RxConverter<>(LifecycleScope.from(owner), false);
    }

    public static <T> RxConverter<T> asOnMain(LifecycleOwner owner) {
        return new RxConverter<>(LifecycleScope.from(owner), true);
    }
}
