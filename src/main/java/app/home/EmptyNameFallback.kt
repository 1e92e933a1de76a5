package app.home

import io.reactivex.functions.Function

/**
 * A failed name fetch yields an empty string, which is still passed to setUserName.
 */
object EmptyNameFallback : Function<Throwable, String> {
    override fun apply(throwable: Throwable): String = ""
}
