/*
 * A second type token for FetchFakeObjectivesUseCase; TT keys it to the same type.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.FetchFakeObjectivesUseCase

class FetchFakeObjectivesUseCaseProvider2 : TypeReference<FetchFakeObjectivesUseCase>()
