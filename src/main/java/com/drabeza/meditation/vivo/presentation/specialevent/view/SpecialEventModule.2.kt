package com.drabeza.meditation.vivo.presentation.specialevent.view

import app.meditation.list.MeditationListAdapter
import app.meditation.list.MeditationView
import app.specialevent.SpecialEventPresenter
import com.drabeza.meditation.vivo.domain.model.SpecialEventMeditationFullInfo
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.provider

internal class SpecialEventModule(
    private val presenter: MeditationView,
    private val onSpecialEventOpened: (SpecialEventMeditationFullInfo) -> Unit
) : (Kodein.Builder) -> Unit {
    /**
     * Provider bindings build a new presenter and a new adapter on each lookup, all sharing the
     * one view and callback passed in here.
     */
    override fun invoke(builder: Kodein.Builder) {
        with(builder) {
            bind<SpecialEventPresenter>() with provider { SpecialEventPresenter(presenter) }

            bind<MeditationListAdapter>() with provider { MeditationListAdapter(onSpecialEventOpened) }
        }
    }
}
