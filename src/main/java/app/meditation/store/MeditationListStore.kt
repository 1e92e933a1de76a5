package app.meditation.store

import app.meditation.usecases.FetchAppContentStateUseCase
import reflect.TypeReference

/**
 * This subclass only binds FetchAppContentStateUseCase as the type argument of TypeReference.
 */
class MeditationListStore : TypeReference<FetchAppContentStateUseCase>()
