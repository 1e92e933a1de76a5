package app.di

import app.meditation.usecases.RemoteConfigNegationUseCase
import v9.E_2

/**
 * WrapperProvider resolves RemoteConfigNegationUseCase through this class's a() value.
 */
class PurchaseWrapperRef : E_2<RemoteConfigNegationUseCase>()
