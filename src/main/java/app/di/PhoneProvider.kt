package app.di

import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.KiwiPhoneProvider
import v9.E_2

/**
 * Type token for KiwiPhoneProvider. PhoneProvider2 carries the same type argument.
 */
class PhoneProvider : E_2<KiwiPhoneProvider>()
