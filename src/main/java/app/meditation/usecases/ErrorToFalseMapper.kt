/*
 * An RxJava function that turns any Throwable into false, discarding the error itself.
 */
package app.meditation.usecases

import io.reactivex.functions.Function

internal object ErrorToFalseMapper : Function<Throwable, Boolean> {

    override fun apply(error: Throwable): Boolean {
        return false
    }

}
