/*
 * Subclass that keeps CarrierLookup as its runtime type argument for Kodein type tokens.
 */
package app.di

import org.kodein.di.TypeReference

import app.repository.CarrierLookup

class SettingsTypeRef : TypeReference<CarrierLookup>()
