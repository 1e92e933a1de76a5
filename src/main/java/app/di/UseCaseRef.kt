/*
 * Type token letting TT resolve the FetchObjectivesUseCase binding.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.FetchObjectivesUseCase

class UseCaseRef : TypeReference<FetchObjectivesUseCase>()
