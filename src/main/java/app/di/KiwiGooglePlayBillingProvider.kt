/*
 * Type token that captures KiwiGooglePlayBilling as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.subscription.KiwiGooglePlayBilling

class KiwiGooglePlayBillingProvider : TypeReference<KiwiGooglePlayBilling>()
