/*
 * Maps any error to 0, so a failed card lookup reads as no meditations done.
 */
package app.collection.cards

import io.reactivex.functions.Function

object ErrorToZeroFunction : Function<Throwable, Int> {
    override fun apply(t: Throwable): Int {
        return 0
    }
}
