package app.di

import app.meditation.usecases.FetchObjectiveByIdUseCase
import v9.E_2

/**
 * Type token for FetchObjectiveByIdUseCase, with the same type argument as
 * FetchObjectiveByIdUseCaseProvider.
 */
class FetchObjectiveByIdUseCaseProvider2 : E_2<FetchObjectiveByIdUseCase>()
