/*
 * Kodein creator that ignores its locator and builds a ConnectivityNetworkStatus from the
 * application context. AppApplication binds it as the NetworkStatus singleton.
 */
package com.drabeza.meditation.vivo

import org.kodein.di.bindings.NoArgSimpleBindingKodein

import network.ConnectivityNetworkStatus

class AnalyticsClientProvider(private val application: AppApplication): (NoArgSimpleBindingKodein<*>) -> Any {

    override fun invoke(locator: NoArgSimpleBindingKodein<*>): Any {
        return ConnectivityNetworkStatus(application.applicationContext)
  }
}
