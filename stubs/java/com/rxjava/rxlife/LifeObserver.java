// Stand-in for the RxLife library (rxjava2, not served): an observer bound to a scope; it passes
// events on to the downstream observer until it completes, fails or the scope ends.
package com.rxjava.rxlife;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class LifeObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {

    private final Observer<? super T> downstream;
    private final Scope scope;

    public LifeObserver(Observer<? super T> downstream, Scope scope) {
        this.downstream = downstream;
        this.scope = scope;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (DisposableHelper.setOnce(this, d)) {
            try {
                scope.onScopeStart(this);
                downstream.onSubscribe(this);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                d.dispose();
                onError(ex);
            }
        }
    }

    @Override
    public void onNext(T t) {
        if (isDisposed()) {
            return;
        }
        try {
            downstream.onNext(t);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            get().dispose();
            onError(e);
        }
    }

    @Override
    public void onError(Throwable t) {
        if (isDisposed()) {
            RxJavaPlugins.onError(t);
            return;
        }
        lazySet(DisposableHelper.DISPOSED);
        scope.onScopeEnd();
        downstream.onError(t);
    }

    @Override
    public void onComplete() {
        if (isDisposed()) {
            return;
        }
        lazySet(DisposableHelper.DISPOSED);
        scope.onScopeEnd();
        downstream.onComplete();
    }

    @Override
    public void dispose() {
        if (DisposableHelper.dispose(this)) {
            scope.onScopeEnd();
        }
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }
}
