/*
 * Second BillingModule type reference, capturing the same type as BillingModuleTypeReference.
 */
package app.di

import org.kodein.di.TypeReference
import com.drabeza.blockbuilder.billing.BillingModule

class BillingModuleTypeReferenceTwo : TypeReference<BillingModule>()
