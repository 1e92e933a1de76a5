/*
 * RxJava error handler that replaces any Throwable with an empty string.
 */
package app.meditation.usecases

import io.reactivex.functions.Function

object EmptyStringOnError : Function<Throwable, String> {
    override fun apply(throwable: Throwable) = ""
}
