package app.home2

import org.kodein.di.TypeReference

import app.meditation.usecases.ClearAppContentStateUseCase

/**
 * This concrete subclass keeps ClearAppContentStateUseCase as TypeReference's type argument in its class
 * signature.
 */
internal class ReminderTypeRef : TypeReference<ClearAppContentStateUseCase>()
