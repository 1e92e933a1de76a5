package app.di

import app.meditation.usecases.CompositeState
import v9.E_2

/**
 * The empty body carries only the CompositeState type argument.
 */
class ResultRef : E_2<CompositeState>()
