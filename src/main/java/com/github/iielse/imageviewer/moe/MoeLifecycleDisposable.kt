/*
 * Ties an RxJava Disposable to a Lifecycle: on ON_DESTROY it disposes the handle and removes
 * itself as an observer.
 */
package com.github.iielse.imageviewer.moe

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.Disposable as DisposableHandle

class MoeLifecycleDisposable(
    private val lifecycle: Lifecycle,
    private val disposable: DisposableHandle
) : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        disposable.dispose()
        lifecycle.removeObserver(this)
    }
}
