/*
 * Type token letting TT resolve the BackgroundTracksLoader binding.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.BackgroundTracksLoader

class PurchaseRef : TypeReference<BackgroundTracksLoader>()
