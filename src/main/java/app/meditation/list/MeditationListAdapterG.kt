package app.meditation.list

import org.kodein.di.TypeReference


/**
 * Empty body; all behaviour is inherited from TypeReference over MeditationListAdapter.
 */
internal class MeditationListAdapterG : TypeReference<MeditationListAdapter>()
