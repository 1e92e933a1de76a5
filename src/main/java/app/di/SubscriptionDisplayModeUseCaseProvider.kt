package app.di

import app.meditation.usecases.SubscriptionDisplayModeUseCase
import v9.E_2

/**
 * Type token for SubscriptionDisplayModeUseCase. Only the type argument carries meaning.
 */
class SubscriptionDisplayModeUseCaseProvider : E_2<SubscriptionDisplayModeUseCase>()
