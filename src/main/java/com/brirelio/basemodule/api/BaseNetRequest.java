package com.brirelio.basemodule.api;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

/**
 * The request base under the name the module APIs use (see com.brirelio.network.BaseNetRequest).
 */
public class BaseNetRequest extends com.brirelio.network.BaseNetRequest {

    public BaseNetRequest() {
    }

    public BaseNetRequest(@Nullable LifecycleOwner owner) {
        super(owner);
    }
}
