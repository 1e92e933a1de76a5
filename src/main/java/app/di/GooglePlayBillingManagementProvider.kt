package app.di

import com.drabeza.blockbuilder.billing.BillingModule
import v9.E_2

/**
 * Type token for the nested BillingModule.GooglePlayBillingManagement type. Only the type argument
 * matters.
 */
class GooglePlayBillingManagementProvider : E_2<BillingModule.GooglePlayBillingManagement>()
