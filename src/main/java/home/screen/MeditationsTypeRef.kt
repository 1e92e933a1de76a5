/*
 * Subclass whose type argument VideoScreenAccessUseCase names what a container lookup should
 * resolve.
 */
package home.screen

import org.kodein.di.TypeReference

import app.meditation.usecases.VideoScreenAccessUseCase

class MeditationsTypeRef : TypeReference<VideoScreenAccessUseCase>()
