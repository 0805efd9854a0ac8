// Stand-in for the RxLife library (rxjava2, not served): a scope a subscription lives in; when
// the scope ends, the subscription is disposed.
package com.rxjava.rxlife;

import io.reactivex.disposables.Disposable;

public interface Scope {

    void onScopeStart(Disposable disposable);

    void onScopeEnd();
}
