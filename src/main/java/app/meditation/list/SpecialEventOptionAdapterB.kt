package app.meditation.list

import org.kodein.di.TypeReference

import app.meditation.usecases.FetchAppContentStateUseCase

/**
 * Empty body; everything comes from TypeReference typed to FetchAppContentStateUseCase.
 */
internal class SpecialEventOptionAdapterB : TypeReference<FetchAppContentStateUseCase>()
