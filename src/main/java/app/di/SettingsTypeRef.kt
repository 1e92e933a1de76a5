package app.di

import app.repository.CarrierLookup
import v9.E_2

/**
 * Named subclass, so the CarrierLookup type argument survives erasure at runtime.
 */
class SettingsTypeRef : E_2<CarrierLookup>()
