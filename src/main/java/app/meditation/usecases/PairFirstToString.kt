/*
 * Maps a MeditationConcepts pair to its first value, for use as an RxJava function.
 */
package app.meditation.usecases

import concepts.MeditationConcepts
import io.reactivex.functions.Function

object PairFirstToString : Function<MeditationConcepts, String> {
    override fun apply(meditationConceptsPair: MeditationConcepts)  = meditationConceptsPair.first
}
