package objective

import v9.E_2
import app.meditation.usecases.FetchNewContentUseCase

/**
 * Subclass of E_2 whose only addition is the FetchNewContentUseCase type argument.
 */
internal class ObjectiveStoreRef : E_2<FetchNewContentUseCase>()
