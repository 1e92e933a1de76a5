package app.di

import app.subscription.KiwiGooglePlayBilling
import v9.E_2

/**
 * Type token for KiwiGooglePlayBilling from app.subscription, not the SDK package.
 */
class KiwiGooglePlayBillingProvider : E_2<KiwiGooglePlayBilling>()
