package app.di

import app.repositories.CarrierLookup
import v9.E_2

/**
 * Type token for CarrierLookup. UserCarrierProviderBinding resolves its CarrierLookup through this
 * class.
 */
class CarrierLookupProvider : E_2<CarrierLookup>()
