/*
 * Turns any error into an empty collection list, so the chain goes on with no collections.
 */
package app.home

import com.drabeza.meditation.vivo.domain.model.Collection

import io.reactivex.functions.Function

object EmptyListFallback : Function<Throwable, List<Collection>> {
    override fun apply(throwable: Throwable): List<Collection> = emptyList()
}
