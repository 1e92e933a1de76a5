package app.di

import app.meditation.usecases.CollectionsWithObjectivesUseCase
import v9.E_2

/**
 * Type token for CollectionsWithObjectivesUseCase, with the same type argument as
 * CollectionsWithObjectivesUseCaseProvider.
 */
class CollectionsWithObjectivesUseCaseProvider2 : E_2<CollectionsWithObjectivesUseCase>()
