package app.di

import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.KiwiPhoneProvider
import v9.E_2

/**
 * Type token for KiwiPhoneProvider, with the same type argument as PhoneProvider.
 */
class PhoneProvider2 : E_2<KiwiPhoneProvider>()
