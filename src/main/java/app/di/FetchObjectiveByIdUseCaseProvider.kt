/*
 * Type token that captures FetchObjectiveByIdUseCase as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.FetchObjectiveByIdUseCase

class FetchObjectiveByIdUseCaseProvider : TypeReference<FetchObjectiveByIdUseCase>()
