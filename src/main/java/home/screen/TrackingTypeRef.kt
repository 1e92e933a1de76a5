/*
 * Subclass whose type argument FetchObjectivesUseCase names what a container lookup should
 * resolve.
 */
package home.screen

import org.kodein.di.TypeReference

import app.meditation.usecases.FetchObjectivesUseCase

class TrackingTypeRef : TypeReference<FetchObjectivesUseCase>()
