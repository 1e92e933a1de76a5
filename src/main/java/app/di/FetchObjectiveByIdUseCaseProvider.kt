package app.di

import app.meditation.usecases.FetchObjectiveByIdUseCase
import v9.E_2

/**
 * Type token for FetchObjectiveByIdUseCase. FetchObjectiveByIdUseCaseProvider2 carries the same
 * type.
 */
class FetchObjectiveByIdUseCaseProvider : E_2<FetchObjectiveByIdUseCase>()
