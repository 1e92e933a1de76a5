package app.home2

import org.kodein.di.TypeReference

import app.meditation.usecases.SearchMeditationsWithDurationUseCase

/**
 * Keeps SearchMeditationsWithDurationUseCase as TypeReference's type argument in its class signature.
 */
internal class PlayerStateTypeRef : TypeReference<SearchMeditationsWithDurationUseCase>()
