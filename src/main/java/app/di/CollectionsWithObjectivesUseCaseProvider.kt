package app.di

import app.meditation.usecases.CollectionsWithObjectivesUseCase
import v9.E_2

/**
 * Type token for CollectionsWithObjectivesUseCase. CollectionsWithObjectivesUseCaseProvider2
 * carries the same type.
 */
class CollectionsWithObjectivesUseCaseProvider : E_2<CollectionsWithObjectivesUseCase>()
