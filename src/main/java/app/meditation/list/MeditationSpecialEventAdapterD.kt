package app.meditation.list

import app.specialevent.SpecialEventPresenter
import v9.E_2

/**
 * Empty body; behaviour is inherited from E_2 typed to SpecialEventPresenter.
 */
internal class MeditationSpecialEventAdapterD : E_2<SpecialEventPresenter>()
