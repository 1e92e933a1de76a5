package app.di

import app.meditation.usecases.FetchFakeObjectivesUseCase
import v9.E_2

/**
 * Type token for FetchFakeObjectivesUseCase. FetchFakeObjectivesUseCaseProvider2 carries the same
 * type.
 */
class FetchFakeObjectivesUseCaseProvider : E_2<FetchFakeObjectivesUseCase>()
