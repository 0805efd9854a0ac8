// Stand-in for the RxLife library (rxjava2, not served): the converter Observable.as() takes.
package com.rxjava.rxlife;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;

public final class RxConverter<T> implements ObservableConverter<T, ObservableLife<T>> {

    private final Scope scope;
    private final boolean onMain;

    RxConverter(Scope scope, boolean onMain) {
        this.scope = scope;
        this.onMain = onMain;
    }

    @Override
    public ObservableLife<T> apply(Observable<T> upstream) {
        return new ObservableLife<>(upstream, scope, onMain);
    }
}
