/*
 * Lifecycle-bound subscriber for a Single source. Callbacks are wrapped in a LambdaObserver and
 * passed through the RxPlugins subscribe hook. The result is then attached through a LifeObserver
 * tied to the inherited lifecycle owner, optionally observing on the Android main thread first.
 * The observer is returned to the caller as its disposal handle.
 */
package app.core;

import com.rxjava.rxlife.LifeObserver;

import io.reactivex.internal.observers.LambdaObserver;

public class ObservableConsumer<T> extends RxLifeSource<EventObserver<? super T>>{
    public Single<T> source;

    public ObservableConsumer(Single<T> source,
                       LifeScope uiDispatcher, boolean callbackInMainThread) {
        super(uiDispatcher,callbackInMainThread);
        this.source = source;
    }

    public final DisposableHandle subscribe(ResultCallback2<? super T> onSuccess,
                                         ResultCallback2<? super Throwable> onError) {
        // Defaults to a no-op dispose action and a consumer that ignores the subscription handle.
        return subscribeWith(onSuccess, onError,RxFunctions.EMPTY_ACTION,RxFunctions.emptyConsumer());
    }

    public final DisposableHandle subscribeWith(ResultCallback2<? super T> onSuccess, ResultCallback2<? super Throwable> onError,
                                        ThrowingRunnable onDispose,
                                        ResultCallback2<? super DisposableHandle> onSubscribe) {
        // All four callbacks must be non-null. A null throws before anything subscribes.
        ObjectChecks.requireNonNull(onSuccess, "onNext is null");
        ObjectChecks.requireNonNull(onError, "onError is null");
        ObjectChecks.requireNonNull(onDispose, "onComplete is null");
        ObjectChecks.requireNonNull(onSubscribe, "onSubscribe is null");

        LambdaObserver<T> ls = new LambdaObserver<>(onSuccess, onError, onDispose, onSubscribe);

        subscribe(ls);
        // The observer itself is returned as the handle.
        return ls;
    }

    public final void subscribe(EventObserver<? super T> observer) {
        ObjectChecks.requireNonNull(observer, "observer is null");
        try {
            // The plugin hook may replace the observer, so its result is null-checked before use.
            observer = RxPlugins.onSubscribe(source, observer);

            ObjectChecks.requireNonNull(observer, "The RxJavaPlugins.onSubscribe hook returned a null Observer. Please change the handler provided to RxJavaPlugins.setOnObservableSubscribe for invalid null returns. Further reading: https://github.com/ReactiveX/RxJava/wiki/Plugins");

            subscribeObserver(observer);
        } catch (NullPointerException e) { // NOPMD
            // NullPointerExceptions, including those from the null checks, propagate unchanged.
            throw e;
        } catch (Throwable e) {
            // Fatal errors are rethrown by throwIfFatal. Any other failure goes to
            // RxPlugins.onError and is then rethrown as the cause of a NullPointerException.
            ErrorReporter.throwIfFatal(e);
            RxPlugins.onError(e);
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(e);
            throw npe;
        }
    }

    public final void subscribeObserver(EventObserver<? super T> observer) {
        Single<T> source;
        // callbackInMainThread comes from the superclass constructor. When it is true, results are
        // delivered on the Android main thread.
        if(callbackInMainThread){
            source = this.source.observeOn(AndroidSchedulers.mainThread());
        }else{
            source = this.source;
        }
        LifeDisposable lifeDisposable = source.toLifeDisposable();
        // The LifeObserver binds the observer to lifecycleOwner, which is inherited from
        // RxLifeSource.
        lifeDisposable.subscribe(new LifeObserver<>(observer, lifecycleOwner));
    }
}
