package com.drabeza.blockbuilder.core.base

import com.drabeza.blockbuilder.core.logger.BlockBuilderLogger

import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import logging.LogTagProvider

/**
 * A single observer that has a composite disposable bound to it.
 *
 * @property pendingDisposables A [CompositeDisposable] holding all the disposables given when subscribing to a source.
 */
open class BaseSingleObserver<T>( private val pendingDisposables: CompositeDisposable) :
        SingleObserver<T> {

    /**
     * Final so subclasses cannot skip registering; disposing the composite cancels every
     * subscription.
     */
    final override fun onSubscribe(d: Disposable) {
        pendingDisposables.add(d)
    }

    override fun onSuccess(item: T & Any) {

    }

    /**
     * Only logs the error; subclasses override to react to it.
     */
    override fun onError(e: Throwable) {
        BlockBuilderLogger.e(LogTagProvider.tagFor(this), "General error while loading items from source single", e)
    }

}
