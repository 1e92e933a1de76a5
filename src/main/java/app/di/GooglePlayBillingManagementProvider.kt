/*
 * Type token that captures the nested BillingModule.GooglePlayBillingManagement type for TT
 * container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import com.drabeza.blockbuilder.billing.BillingModule

class GooglePlayBillingManagementProvider : TypeReference<BillingModule.GooglePlayBillingManagement>()
