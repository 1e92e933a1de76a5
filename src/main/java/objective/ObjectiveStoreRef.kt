package objective

import org.kodein.di.TypeReference

import app.meditation.usecases.FetchNewContentUseCase

/**
 * Subclass of TypeReference whose only addition is the FetchNewContentUseCase type argument.
 */
internal class ObjectiveStoreRef : TypeReference<FetchNewContentUseCase>()
