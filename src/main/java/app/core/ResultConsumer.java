/*
 * Adapts an RxRequestCallback to the network library's ErrorHandler. Errors go to
 * RxRequestCallback.dispatchResponse for the stored owner, and plain objects and throwables go to
 * ConsumerHelper.
 */
package app.core;

import com.brirelio.network.ConsumerHelper;
import com.brirelio.network.ErrorHandler;

public final class ResultConsumer implements ErrorHandler {
    /**
     * Set once in the constructor; every error is dispatched for this owner.
     */
    public final RxRequestCallback owner;

    public ResultConsumer(RxRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void acceptError(ApiError error) {
        RxRequestCallback.dispatchResponse(this.owner, error);
    }

    @Override
    public void accept(Object o) throws Exception {
        ConsumerHelper.acceptObject(this, o);
    }

    @Override
    public void accept(Throwable e) throws Exception {
        ConsumerHelper.acceptThrowable(this, e);
    }
}
