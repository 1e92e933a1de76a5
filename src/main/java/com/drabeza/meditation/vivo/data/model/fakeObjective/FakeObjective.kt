package com.drabeza.meditation.vivo.data.model.fakeObjective

import com.drabeza.meditation.vivo.domain.model.Objective

/**
 * Objectives that the app makes up from collections of the catalogue, with no objective document
 * of their own. Each id is the one its ObjectiveStyle names.
 */
enum class FakeObjective(val id: String, val title: String, val collectionIds: List<String>) {
    SHORT_MEDITATIONS("fake_short_meditations", "Meditações curtas", listOf("fake_short_meditations"));

    fun toObjective(): Objective = Objective(id = id, name = title, lightVersion = true)

    companion object {
        fun findById(id: String): FakeObjective? = values().firstOrNull { it.id == id }
    }
}
