/*
 * Callbacks raised by the favorites lists: one for a meditation alone, and one that also carries
 * the collection it was shown in.
 */
package app.favorites2

import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.Meditation

interface MeditationActionListener {
    fun onMeditationClicked(meditation: Meditation)

    fun onMeditationClickedInCollection(meditation: Meditation, originalCollection: Collection)
}
