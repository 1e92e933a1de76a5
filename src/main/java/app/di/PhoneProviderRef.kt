package app.di

import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.KiwiPhoneProvider
import v9.E_2

/**
 * PhoneProviderSingleton resolves its KiwiPhoneProvider through this class's a() value.
 */
class PhoneProviderRef : E_2<KiwiPhoneProvider>()
