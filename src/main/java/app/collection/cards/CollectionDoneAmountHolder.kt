package app.collection.cards

import app.meditation.usecases.FetchNewContentUseCase
import v9.E_2

/**
 * Fixes E_2's type argument to FetchNewContentUseCase and adds no members.
 */
class CollectionDoneAmountHolder: E_2<FetchNewContentUseCase>()
