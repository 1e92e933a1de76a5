/*
 * Subclass that keeps FetchObjectivesUseCase as its runtime type argument for Kodein type tokens.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.FetchObjectivesUseCase

class ViewModelTypeRef : TypeReference<FetchObjectivesUseCase>()
