package app.meditation.store

import app.meditation.usecases.AppContentStateUseCase
import reflect.TypeReference

/**
 * This subclass only binds AppContentStateUseCase as the type argument of TypeReference.
 */
class MeditationListStore : TypeReference<AppContentStateUseCase>()
