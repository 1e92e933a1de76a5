/*
 * Rewrites stored preference objects from full nested objects to plain id lists. migrateToIds
 * reads the following objectives and the started collections from UserPreferences, copies the ids
 * out, empties the old object lists and writes each object back. A list that is already empty is
 * left untouched, so running the migration again changes nothing.
 */
package app.subscription

import java.util.ArrayList
import app.domain.PreferencesIdsMigrator

class PreferencesIdsMigration(
    private val preferencesRepository: UserPreferences,
) : PreferencesIdsMigrator {

    override fun migrateToIds() {
        migrateObjectivesToIds()
        migrateCollectionsToIds()
    }

    /**
     * Move os ids do objetivo para {@link com.drabeza.meditation.vivo.domain.model.FollowingObjectives#getObjectiveIds()},
     * utilizado em substituicao a {@link com.drabeza.meditation.vivo.domain.model.FollowingObjectives#getObjectives()}
     */
    private fun migrateObjectivesToIds() {
        val objectives = preferencesRepository.getFollowingObjectives()
        // Empty means never filled or already migrated, so no write happens and objectiveIds keeps
        // its current content.
        if (objectives.objectives.isNotEmpty()) {
            val ids = ArrayList<String>()
            objectives.objectives.forEach {
                ids.add(it.id)
            }
            objectives.objectives = ArrayList()
            objectives.objectiveIds = ids

            preferencesRepository.setFollowingObjectives(objectives)
        }
    }

    /**
     * Move os ids da coleção e das meditações para {@link com.drabeza.meditation.vivo.domain.model.StartedCollections#getCollectionIds()}
     * e {@link com.drabeza.meditation.vivo.domain.model.StartedCollections#getMeditationsIds()}, utilizado em substituicao a
     * {@link com.drabeza.meditation.vivo.domain.model.StartedCollections#getCollections()}
     */
    private fun migrateCollectionsToIds() {
        val collections = preferencesRepository.getStartedCollections()
        if (collections.collections.isNotEmpty()) {
            val collectionIds = ArrayList<String>()
            val meditationsIds = ArrayList<String>()
            // Meditation ids from all collections go into one flat list in order, with duplicates
            // kept: collections A with done [m1, m2] and B with [m2] give collectionIds [A, B] and
            // meditationsIds [m1, m2, m2].
            collections.collections.forEach {
                collectionIds.add(it.id)
                it.meditationsDone.forEach { meditationId ->
                    meditationsIds.add(meditationId)
                }
            }
            collections.collections = ArrayList()
            collections.collectionIds = collectionIds
            collections.meditationsIds = meditationsIds

            preferencesRepository.setStartedCollections(collections)
        }
    }
}
