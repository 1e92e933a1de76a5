/*
 * Type token that captures KiwiPhoneProvider as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.KiwiPhoneProvider

class PhoneProvider : TypeReference<KiwiPhoneProvider>()
