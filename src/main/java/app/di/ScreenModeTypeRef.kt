/*
 * Subclass that keeps VideoScreenAccessUseCase as its runtime type argument for Kodein type
 * tokens.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.VideoScreenAccessUseCase

class ScreenModeTypeRef : TypeReference<VideoScreenAccessUseCase>()
