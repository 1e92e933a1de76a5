package billing

import app.meditation.usecases.ThemeUseCase
import v9.E_2

/**
 * Carries ThemeUseCase; BillingIntentFactory passes it to resolve the subscription screen theme.
 */
class SubscriptionModeTypeRef : E_2<ThemeUseCase>()
