/*
 * Type token that captures FetchFakeObjectivesUseCase as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.FetchFakeObjectivesUseCase

class FetchFakeObjectivesUseCaseProvider : TypeReference<FetchFakeObjectivesUseCase>()
