package app.di

import app.meditation.usecases.SubscriptionDisplayModeUseCase
import v9.E_2

/**
 * The empty body carries only the SubscriptionDisplayModeUseCase type argument.
 */
class ScreenRef : E_2<SubscriptionDisplayModeUseCase>()
