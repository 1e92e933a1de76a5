/*
 * Subclass whose type argument FetchNewMeditationsUseCase names what a container lookup should
 * resolve.
 */
package home.screen

import org.kodein.di.TypeReference

import app.meditation.usecases.FetchNewMeditationsUseCase

class ObjectivesTypeRef : TypeReference<FetchNewMeditationsUseCase>()
