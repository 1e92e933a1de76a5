/*
 * Replaces any error with an empty string, discarding the Throwable.
 */
package app.subscription

import io.reactivex.functions.Function

object EmptyStringOnError : Function<Throwable, String> {
    override fun apply(t: Throwable): String = ""
}
