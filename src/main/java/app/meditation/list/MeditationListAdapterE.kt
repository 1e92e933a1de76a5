package app.meditation.list

import v9.E_2

/**
 * Empty body; all behaviour is inherited from E_2 over MeditationListAdapter.
 */
internal class MeditationListAdapterE : E_2<MeditationListAdapter>()
