/*
 * Type token that captures FetchMeditationWithDurationUseCase as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.FetchMeditationWithDurationUseCase

class FetchMeditationWithDurationUseCaseProvider : TypeReference<FetchMeditationWithDurationUseCase>()
