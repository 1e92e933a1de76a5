package app.di

import app.meditation.usecases.FetchObjectivesUseCase
import v9.E_2

/**
 * The body is empty, so it adds only the FetchObjectivesUseCase type argument.
 */
class UseCaseRef : E_2<FetchObjectivesUseCase>()
