/*
 * Builds the pincode report module from the default Firestore instance, the user management and
 * network module from core injection, and a phone provider that is created here and wrapped for
 * RxJava.
 */
package com.drabeza.blockbuilder.pincode.reports

import com.google.firebase.firestore.FirebaseFirestore
import com.drabeza.blockbuilder.core.injection.provideContext
import com.drabeza.blockbuilder.core.injection.provideKiwiSdk
import com.drabeza.blockbuilder.core.injection.provideNetworkModule
import com.drabeza.blockbuilder.core.injection.provideRxKiwiUserManagement
import com.drabeza.blockbuilder.rxkiwi.RxKiwiPhoneProvider
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.KiwiPhoneProvider
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.KiwiPhoneProviderImpl

fun providePincodeReportsModule(): PincodeReportModule = PincodeReportModuleImpl(
    FirebaseFirestore.getInstance(), provideRxKiwiUserManagement(),
    provideRxKiwiPhoneProvider(), provideNetworkModule()
)

/**
 * Each call creates a new Rx wrapper around the provider from provideKiwiPhoneProvider; both
 * helpers are private to this file.
 */
private fun provideRxKiwiPhoneProvider(): RxKiwiPhoneProvider = RxKiwiPhoneProvider(provideKiwiPhoneProvider())

private fun provideKiwiPhoneProvider(): KiwiPhoneProvider = KiwiPhoneProviderImpl.getInstance(provideContext(), provideKiwiSdk())
