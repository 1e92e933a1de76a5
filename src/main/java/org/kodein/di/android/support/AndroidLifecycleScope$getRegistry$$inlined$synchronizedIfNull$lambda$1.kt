/*
 * Lifecycle observer whose handler throws NullPointerException when its lifecycle reaches the
 * ON_DESTROY event.
 */
package org.kodein.di.android.support

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class `AndroidLifecycleScope$getRegistry$$inlined$synchronizedIfNull$lambda$1` : LifecycleObserver {
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        throw NullPointerException()
    }
}
