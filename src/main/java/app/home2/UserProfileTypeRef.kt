package app.home2

import org.kodein.di.TypeReference

import app.meditation.usecases.FetchCollectionsUseCase

/**
 * This concrete subclass keeps FetchCollectionsUseCase as TypeReference's type argument in its class
 * signature.
 */
internal class UserProfileTypeRef : TypeReference<FetchCollectionsUseCase>()
