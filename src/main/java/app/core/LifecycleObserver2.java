package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Ends a subscription with the lifecycle it belongs to: subscribed, it watches the lifecycle and disposes the
 * subscription on destroy (at once when the lifecycle is already destroyed). A null lifecycle binds nothing.
 * Results are left to the chain's own callbacks; errors are swallowed here.
 */
public class LifecycleObserver2<T> implements SingleObserver<T>, LifecycleEventObserver {
    @Nullable
    private final Lifecycle lifecycle;
    private Disposable disposable;

    public LifecycleObserver2(@Nullable Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        disposable = d;
        if (lifecycle == null) {
            return;
        }
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            d.dispose();
        } else {
            lifecycle.addObserver(this);
        }
    }

    @Override
    public void onSuccess(@NonNull T t) {
        unbind();
    }

    @Override
    public void onError(@NonNull Throwable e) {
        unbind();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            unbind();
            if (disposable != null) {
                disposable.dispose();
            }
        }
    }

    private void unbind() {
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
        }
    }
}
