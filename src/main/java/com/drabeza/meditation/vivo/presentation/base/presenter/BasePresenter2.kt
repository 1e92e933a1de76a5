/*
 * Base presenter that keeps subclass Rx subscriptions in one CompositeDisposable, added through
 * either addDisposable overload, and disposes them in onDestroy; onActivityResult is an empty hook
 * for subclasses.
 */
package com.drabeza.meditation.vivo.presentation.base.presenter

import android.content.Context
import android.content.Intent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BasePresenter2 {

    protected fun addDisposable(disposableAction: () -> Disposable) {
        pendingDisposables.add(disposableAction.invoke())
    }

    protected val pendingDisposables = CompositeDisposable()

    open fun onDestroy() {
        // clear disposes the current subscriptions but leaves the container open, so later
        // additions still work.
        pendingDisposables.clear()
    }

    protected fun addDisposable(disposable: Disposable) {
        addDisposable { disposable }
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    companion object {
        fun create(context: Context) : BasePresenter2 = DefaultPresenter()

        private class DefaultPresenter : BasePresenter2()
    }
}
