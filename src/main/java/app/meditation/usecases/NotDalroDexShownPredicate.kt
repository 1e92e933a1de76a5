/*
 * An RxJava function that returns the negation of its Boolean input, for use in map.
 */
package app.meditation.usecases

import io.reactivex.functions.Function

object NotDalroDexShownPredicate : Function<Boolean, Boolean> {
    override fun apply(t: Boolean): Boolean {
        return !t
    }
}
