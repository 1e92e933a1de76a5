package app.di

import app.meditation.usecases.AppContentStateUseCase
import v9.E_2

/**
 * The empty body carries only the AppContentStateUseCase type argument.
 */
class OfferRef : E_2<AppContentStateUseCase>()
