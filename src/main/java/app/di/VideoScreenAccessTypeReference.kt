/*
 * Captures VideoScreenAccessUseCase as a Kodein type token for container lookups.
 */
package app.di

import org.kodein.di.TypeReference
import app.meditation.usecases.VideoScreenAccessUseCase

class VideoScreenAccessTypeReference : TypeReference<VideoScreenAccessUseCase>()
