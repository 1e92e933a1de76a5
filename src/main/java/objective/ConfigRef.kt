/*
 * Kodein type token that resolves FetchMeditationsWithDurationUseCase for
 * ObjectivePresenterFactory.
 */
package objective

import org.kodein.di.TypeReference

import app.meditation.usecases.FetchMeditationsWithDurationUseCase

internal class ConfigRef : TypeReference<FetchMeditationsWithDurationUseCase>()
