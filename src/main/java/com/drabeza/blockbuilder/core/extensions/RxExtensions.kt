/*
 * Rx helpers that run Single and Completable work on the IO thread pool and deliver results on the
 * Android main thread, plus a shortcut for subscribing with a BaseSingleObserver.
 */
package com.drabeza.blockbuilder.core.extensions

import com.drabeza.blockbuilder.core.base.BaseSingleObserver
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <R> Single<R>.setupCommonSchedulers(): Single<R> {
    return subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}

fun <T> Single<T>.subscribeWithObserver(subscriber: BaseSingleObserver<T>) {
    subscribe(subscriber)
}

fun Completable.setupCommonSchedulers(): Completable {
    return subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
