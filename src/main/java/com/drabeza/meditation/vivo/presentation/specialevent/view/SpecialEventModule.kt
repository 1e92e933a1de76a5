/*
 * Builds a Kodein module with provider bindings, so each resolution constructs a new object. The
 * presenter gets the given view plus two dependencies resolved from the enclosing container, and
 * the adapter gets the row click callback.
 */
package com.drabeza.meditation.vivo.presentation.specialevent.view

import com.drabeza.meditation.vivo.domain.model.SpecialEventMeditationFullInfo
import app.meditation.list.MeditationListAdapter
import app.meditation.list.MeditationView
import app.specialevent.SpecialEventPresenter
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

fun specialEventModule(
    view: MeditationView,
    onMeditationClickAction: (SpecialEventMeditationFullInfo) -> Unit
) = Kodein.Module("specialEventModule") {
    bind<SpecialEventPresenter>() with provider {
        SpecialEventPresenter(view, instance(), instance())
    }
    bind<MeditationListAdapter>() with provider {
        MeditationListAdapter(onMeditationClickAction)
    }
}
