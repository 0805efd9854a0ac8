package app.core;

import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Base for an observer that sits between an upstream source and a downstream observer
 * and exposes the upstream's queue for fusion.
 *
 * @param <T> the value type received from upstream
 * @param <R> the value type pushed downstream
 */
public abstract class FuseableObserver<T, R> implements EventObserver<T>, SimpleQueue<R> {
    /**
     * The downstream subscriber.
     */
    public final EventObserver<? super R> downstream;
    public DisposableHandle upstream;
    public SimpleQueue<T> queue;
    public boolean done;
    public int fusionMode;

    public FuseableObserver(EventObserver<? super R> downstream) {
        this.downstream = downstream;
    }

    public void onStart() { }

    public boolean canStart() {
        return true;
    }

    /**
     * Fatal errors are rethrown; otherwise upstream is cancelled and the error goes through
     * onError, so the done guard still holds.
     */
    public final void failWith(Throwable t) { // NOPMD
        ErrorReporter.throwIfFatal(t);
        upstream.dispose();
        onError(t);
    }

    @Override
    public void clear() {
        queue.clear();
    }

    /**
     * Returns the fusion mode the upstream queue grants, or 0 with no queue; fusionMode changes
     * only on a non-zero grant.
     */
    public final int requestUpstreamFusion(int mode) { // NOPMD
        Fuseable qs = queue;
        // fuse with the upstream queue unless bit 4 of the mode is set
        if (qs != null && (mode & 4) == 0) {
            int m = qs.requestFusion(mode);
            if (m != 0) {
                fusionMode = m;
            }
            return m;
        }
        return 0;
    }

    @Override
    public void dispose() {
        upstream.dispose();
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    /**
     * This operation should not be called; it always throws an
     * {@code UnsupportedOperationException}.
     */
    @Override
    public final boolean offer(R e) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        downstream.onComplete();
    }

    /**
     * Downstream gets at most one terminal signal; an error arriving after it is sent to
     * RxPlugins.onError instead.
     */
    @Override
    public void onError(Throwable t) {
        if (done) {
            RxPlugins.onError(t);
            return;
        }
        done = true;
        downstream.onError(t);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onSubscribe(DisposableHandle d) {
        // validate turns down a second subscription while one is held; the queue is taken only
        // when upstream is itself a SimpleQueue.
        if (DisposableHelper.validate(upstream, d)) {
            this.upstream = d;
            if (d instanceof SimpleQueue) {
                this.queue = (SimpleQueue<T>) d;
            }

            // When canStart returns false, downstream never receives onSubscribe and onStart is
            // not run.
            if (canStart()) {

                downstream.onSubscribe(this);

                onStart();
            }

        }
    }
}
