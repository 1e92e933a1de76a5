/*
 * Captures AppContentStateUseCase in the TypeReference superclass signature for Kodein lookups.
 */
package app.di

import org.kodein.di.TypeReference
import app.meditation.usecases.AppContentStateUseCase

class AppContentStateTypeReference : TypeReference<AppContentStateUseCase>()
