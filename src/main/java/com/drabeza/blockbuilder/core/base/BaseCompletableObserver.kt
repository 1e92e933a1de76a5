package com.drabeza.blockbuilder.core.base

import com.drabeza.blockbuilder.core.logger.BlockBuilderLogger

import io.reactivex.CompletableObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import logging.LogTagProvider

/**
 * A completable observer that has a composite disposable bound to it.
 *
 * @property pendingDisposables A [CompositeDisposable] holding all the disposables given when subscribing to a source.
 */
open class BaseCompletableObserver (private val pendingDisposables: CompositeDisposable) :
    CompletableObserver {

    /**
     * Final so subclasses cannot skip registering; disposing the composite cancels every
     * subscription.
     */
    final override fun onSubscribe(d: Disposable) {
        pendingDisposables.add(d)
    }

    override fun onComplete() {
    }

    /**
     * Only logs the error; subclasses override to react to it.
     */
    override fun onError(e: Throwable) {
        BlockBuilderLogger.e(LogTagProvider.tagFor(this), "General error while executing source completable", e)
    }

}
