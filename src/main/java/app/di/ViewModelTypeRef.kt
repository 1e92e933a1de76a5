package app.di

import app.meditation.usecases.FetchObjectivesUseCase
import v9.E_2

/**
 * Named subclass, so the FetchObjectivesUseCase type argument survives erasure at runtime.
 */
class ViewModelTypeRef : E_2<FetchObjectivesUseCase>()
