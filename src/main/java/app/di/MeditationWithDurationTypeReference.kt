/*
 * Key PairStateProvider uses to resolve FetchMeditationWithDurationUseCase from the Kodein
 * container.
 */
package app.di

import org.kodein.di.TypeReference
import app.meditation.usecases.FetchMeditationWithDurationUseCase

class MeditationWithDurationTypeReference : TypeReference<FetchMeditationWithDurationUseCase>()
