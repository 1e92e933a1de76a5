package app.di

import app.meditation.usecases.FetchFakeObjectivesUseCase
import v9.E_2

/**
 * Type token for FetchFakeObjectivesUseCase, with the same type argument as
 * FetchFakeObjectivesUseCaseProvider.
 */
class FetchFakeObjectivesUseCaseProvider2 : E_2<FetchFakeObjectivesUseCase>()
