/*
 * Wraps the result of J7.o_2.r on a list in a Single, for use as an RxJava mapping function.
 */
package app.subscription

import io.reactivex.Single
import io.reactivex.functions.Function

object ListToSingleMapper : Function<List<Any>, Single<Any>> {

    override fun apply(list: List<Any>): Single<Any> =
            Single.just(J7.o_2.r(list))

}
