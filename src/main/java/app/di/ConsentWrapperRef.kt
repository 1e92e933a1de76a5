/*
 * Type token letting TT resolve the BackgroundTrackUseCase binding.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.BackgroundTrackUseCase

class ConsentWrapperRef : TypeReference<BackgroundTrackUseCase>()
