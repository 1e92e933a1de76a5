/*
 * Type token for KiwiPhoneProvider, used by PhoneProviderSingleton.
 */
package app.di

import org.kodein.di.TypeReference

import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.KiwiPhoneProvider

class PhoneProviderRef : TypeReference<KiwiPhoneProvider>()
