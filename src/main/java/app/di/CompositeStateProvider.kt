package app.di

import app.meditation.usecases.CompositeState
import v9.E_2

/**
 * Type token for CompositeState. Only the type argument carries meaning here.
 */
class CompositeStateProvider : E_2<CompositeState>()
