package app.meditation.list

import org.kodein.di.TypeReference

import app.specialevent.SpecialEventPresenter

/**
 * Empty body; behaviour is inherited from TypeReference typed to SpecialEventPresenter.
 */
internal class MeditationSpecialEventAdapterD : TypeReference<SpecialEventPresenter>()
