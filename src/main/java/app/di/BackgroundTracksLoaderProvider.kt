/*
 * Type token that captures BackgroundTracksLoader as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.BackgroundTracksLoader

class BackgroundTracksLoaderProvider : TypeReference<BackgroundTracksLoader>()
