package com.drabeza.meditation.vivo

import network.ConnectivityNetworkStatus
import y9.k_2

class AnalyticsClientProvider(private val application: AppApplication): (k_2) -> Any {

    override fun invoke(locator: k_2): Any {
        // Uses the application context, so no activity is held by the returned object.
        return ConnectivityNetworkStatus(application.applicationContext)
  }
}
