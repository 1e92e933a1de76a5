package app.di

import app.meditation.usecases.BackgroundTracksLoader
import v9.E_2

/**
 * Type token for BackgroundTracksLoader. The class declares no members of its own.
 */
class BackgroundTracksLoaderProvider : E_2<BackgroundTracksLoader>()
