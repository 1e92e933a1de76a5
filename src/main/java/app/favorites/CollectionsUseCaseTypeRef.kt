/*
 * Kodein type token for resolving CollectionsWithObjectivesUseCase by its full type.
 */
package app.favorites

import org.kodein.di.TypeReference

import app.meditation.usecases.CollectionsWithObjectivesUseCase

class CollectionsUseCaseTypeRef : TypeReference<CollectionsWithObjectivesUseCase>()
