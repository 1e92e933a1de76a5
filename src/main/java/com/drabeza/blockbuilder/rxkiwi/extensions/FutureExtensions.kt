/*
 * Turns a Java Future into RxJava types through their fromFuture factories.
 */
package com.drabeza.blockbuilder.rxkiwi.extensions

import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

import java.util.concurrent.Future

fun <T> Future<T>.toFlowable(): Flowable<T> =
        Flowable.fromFuture(this)

fun <T> Future<T>.toMaybe(): Maybe<T> =
        Maybe.fromFuture(this)

fun <T> Future<T>.toObservable(): Observable<T> =
        Observable.fromFuture(this)

/**
 * The Single emits the Future's value, and it blocks the subscribing thread until get() returns.
 */
fun <T> Future<T>.toSingle(): Single<T> =
        Single.fromFuture(this)
