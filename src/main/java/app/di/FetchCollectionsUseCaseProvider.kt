package app.di

import app.meditation.usecases.FetchCollectionsUseCase
import v9.E_2

/**
 * Type token for FetchCollectionsUseCase. Only the type argument carries meaning here.
 */
class FetchCollectionsUseCaseProvider : E_2<FetchCollectionsUseCase>()
