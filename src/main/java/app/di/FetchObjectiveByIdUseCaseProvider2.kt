/*
 * A second type token for FetchObjectiveByIdUseCase; TT keys it to the same type.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.FetchObjectiveByIdUseCase

class FetchObjectiveByIdUseCaseProvider2 : TypeReference<FetchObjectiveByIdUseCase>()
