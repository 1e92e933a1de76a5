package app.di

import app.meditation.usecases.BackgroundTracksLoader
import v9.E_2

/**
 * The empty body carries only the BackgroundTracksLoader type argument.
 */
class PurchaseRef : E_2<BackgroundTracksLoader>()
