/*
 * Key SearchMeditationsProvider uses to resolve SearchMeditationsUseCase from the Kodein
 * container.
 */
package app.di

import org.kodein.di.TypeReference
import app.meditation.usecases.SearchMeditationsUseCase

class SearchMeditationsTypeReference : TypeReference<SearchMeditationsUseCase>()
