/*
 * Gives presenters one shared CompositeDisposable; clearing disposes every held subscription but
 * leaves the container usable for new ones.
 */
package com.drabeza.blockbuilder.flow

import io.reactivex.disposables.CompositeDisposable

abstract class BasePresenter {

    protected val disposables = CompositeDisposable()

    fun releaseSubscriptions() {
        disposables.clear()
    }
}
