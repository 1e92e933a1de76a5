/*
 * Type token for BillingModule; GooglePlayProvider resolves through it.
 */
package app.di

import org.kodein.di.TypeReference

import com.drabeza.blockbuilder.billing.BillingModule

class BillingModuleRef : TypeReference<BillingModule>()
