package app.collection.cards

import org.kodein.di.TypeReference

import app.meditation.usecases.FetchNewContentUseCase

/**
 * Fixes TypeReference's type argument to FetchNewContentUseCase and adds no members.
 */
class CollectionDoneAmountHolder: TypeReference<FetchNewContentUseCase>()
