/*
 * Type token that captures CollectionsWithObjectivesUseCase as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.CollectionsWithObjectivesUseCase

class CollectionsWithObjectivesUseCaseProvider : TypeReference<CollectionsWithObjectivesUseCase>()
