package com.brirelio.basemodule.api.callback;

import androidx.lifecycle.LifecycleOwner;

/**
 * The request callback under the name the module APIs use (see
 * com.brirelio.network.callback.SimpleCallback).
 */
public class SimpleCallback<T> extends com.brirelio.network.callback.SimpleCallback<T> {

    public SimpleCallback(LifecycleOwner owner, Class<T> clazz) {
        super(owner, clazz);
    }

    public SimpleCallback(Class<T> clazz) {
        super(clazz);
    }
}
