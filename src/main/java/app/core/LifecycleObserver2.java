package app.core;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.github.iielse.imageviewer.moe.MoeLifecycleDisposable;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Subscribes to a Single for its side effects and disposes the subscription when the lifecycle
 * ends (no lifecycle: it runs to its end).
 */
public class LifecycleObserver2<T> implements SingleObserver<T> {

    @Nullable
    private final Lifecycle lifecycle;

    public LifecycleObserver2(@Nullable Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (lifecycle != null) {
            lifecycle.addObserver(new MoeLifecycleDisposable(lifecycle, d));
        }
    }

    @Override
    public void onSuccess(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }
}
