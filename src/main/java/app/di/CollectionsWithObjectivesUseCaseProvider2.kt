/*
 * A second type token for CollectionsWithObjectivesUseCase; TT keys it to the same type.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.CollectionsWithObjectivesUseCase

class CollectionsWithObjectivesUseCaseProvider2 : TypeReference<CollectionsWithObjectivesUseCase>()
