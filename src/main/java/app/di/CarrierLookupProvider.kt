/*
 * Type token for CarrierLookup; UserCarrierProviderBinding resolves its lookup dependency with it.
 */
package app.di

import org.kodein.di.TypeReference

import app.repository.CarrierLookup

class CarrierLookupProvider : TypeReference<CarrierLookup>()
