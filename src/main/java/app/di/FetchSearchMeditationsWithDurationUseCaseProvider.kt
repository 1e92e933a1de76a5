/*
 * Type token that captures FetchSearchMeditationsWithDurationUseCase as a key for TT container
 * lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.FetchSearchMeditationsWithDurationUseCase

class FetchSearchMeditationsWithDurationUseCaseProvider : TypeReference<FetchSearchMeditationsWithDurationUseCase>()
