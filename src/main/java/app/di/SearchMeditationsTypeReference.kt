package app.di

import app.injection.TypeReference
import app.meditation.usecases.SearchMeditationsUseCase

/**
 * Carries SearchMeditationsUseCase as the type argument exposed through superType.
 */
class SearchMeditationsTypeReference : TypeReference<SearchMeditationsUseCase>()
