package app.meditation.list

import app.meditation.usecases.FetchAppContentStateUseCase
import v9.E_2

/**
 * Empty body; everything comes from E_2 typed to FetchAppContentStateUseCase.
 */
internal class SpecialEventOptionAdapterB : E_2<FetchAppContentStateUseCase>()
