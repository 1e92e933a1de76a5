/*
 * Subclass whose type argument ScreenPositionUseCase names what a container lookup should resolve.
 */
package home.screen

import org.kodein.di.TypeReference

import app.meditation.usecases.ScreenPositionUseCase

class CollectionsTypeRef : TypeReference<ScreenPositionUseCase>()
