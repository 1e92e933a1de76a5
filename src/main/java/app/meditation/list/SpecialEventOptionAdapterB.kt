package app.meditation.list

import org.kodein.di.TypeReference

import app.meditation.usecases.AppContentStateUseCase

/**
 * Empty body; everything comes from TypeReference typed to AppContentStateUseCase.
 */
internal class SpecialEventOptionAdapterB : TypeReference<AppContentStateUseCase>()
