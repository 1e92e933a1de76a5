/*
 * Captures the nested BillingModule.GooglePlayBillingManagement type as a Kodein type token.
 */
package app.di

import org.kodein.di.TypeReference
import com.drabeza.blockbuilder.billing.BillingModule

class GooglePlayBillingTypeReference : TypeReference<BillingModule.GooglePlayBillingManagement>()
