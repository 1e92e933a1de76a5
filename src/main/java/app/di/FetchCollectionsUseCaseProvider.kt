/*
 * Type token that captures FetchCollectionsUseCase as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.FetchCollectionsUseCase

class FetchCollectionsUseCaseProvider : TypeReference<FetchCollectionsUseCase>()
