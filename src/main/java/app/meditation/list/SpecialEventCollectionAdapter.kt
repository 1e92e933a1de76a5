package app.meditation.list

import app.meditation.usecases.XState
import v9.E_2

/**
 * Empty body; all behaviour is inherited from E_2 typed to XState.
 */
internal class SpecialEventCollectionAdapter : E_2<XState>()
