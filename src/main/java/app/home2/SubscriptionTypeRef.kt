package app.home2

import org.kodein.di.TypeReference

import app.meditation.usecases.AppContentStateUseCase

/**
 * This concrete subclass keeps AppContentStateUseCase as TypeReference's type argument in its class
 * signature.
 */
internal class SubscriptionTypeRef : TypeReference<AppContentStateUseCase>()
