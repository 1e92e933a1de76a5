package app.di

import app.meditation.usecases.P0State
import v9.E_2

/**
 * Type token for P0State. Only the type argument carries meaning here.
 */
class P0StateProvider : E_2<P0State>()
