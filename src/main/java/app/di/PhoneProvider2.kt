/*
 * A second type token for KiwiPhoneProvider; TT keys it to the same type.
 */
package app.di

import org.kodein.di.TypeReference

import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.KiwiPhoneProvider

class PhoneProvider2 : TypeReference<KiwiPhoneProvider>()
