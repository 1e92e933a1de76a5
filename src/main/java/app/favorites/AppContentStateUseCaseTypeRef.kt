/*
 * Kodein type token for resolving AppContentStateUseCase by its full type.
 */
package app.favorites

import org.kodein.di.TypeReference

import app.meditation.usecases.AppContentStateUseCase

class AppContentStateUseCaseTypeRef : TypeReference<AppContentStateUseCase>()
