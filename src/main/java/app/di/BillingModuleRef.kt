package app.di

import com.drabeza.blockbuilder.billing.BillingModule
import v9.E_2

/**
 * GooglePlayProvider resolves BillingModule through this class's a() value.
 */
class BillingModuleRef : E_2<BillingModule>()
