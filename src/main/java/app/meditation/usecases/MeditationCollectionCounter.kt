/*
 * Counts the collection's meditation ids that appear among the started collections' ids. A
 * duplicate id in the collection counts each time.
 */
package app.meditation.usecases

import app.subscription.UserPreferences
import com.drabeza.meditation.vivo.domain.model.Collection

class MeditationCollectionCounter(
    private val preferencesRepository: UserPreferences
) {

    fun countMeditationsInCollection(collection: Collection) =
        collection
            .meditationIds
            .filter {
                // This is read again for every id.
                preferencesRepository
                    .getStartedCollections()
                    .meditationsIds
                    .contains(it)
            }
            .size

}
