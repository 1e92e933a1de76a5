package app.home2

import app.meditation.usecases.FetchCollectionsUseCase
import v9.E_2

/**
 * This concrete subclass keeps FetchCollectionsUseCase as E_2's type argument in its class
 * signature.
 */
internal class UserProfileTypeRef : E_2<FetchCollectionsUseCase>()
