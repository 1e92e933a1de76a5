/*
 * Type token that captures BackgroundTrackUseCase as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.BackgroundTrackUseCase

class BackgroundTrackUseCaseProvider : TypeReference<BackgroundTrackUseCase>()
