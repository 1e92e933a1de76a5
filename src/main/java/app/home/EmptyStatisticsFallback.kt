/*
 * Swaps any error for a default-constructed Statistics, so the statistics view still gets a value.
 */
package app.home

import com.drabeza.meditation.vivo.domain.model.Statistics

import io.reactivex.functions.Function

object EmptyStatisticsFallback : Function<Throwable, Statistics> {
    override fun apply(throwable: Throwable): Statistics = Statistics()
}
