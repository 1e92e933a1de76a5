/*
 * Second type reference for the same nested GooglePlayBillingManagement type.
 */
package app.di

import org.kodein.di.TypeReference
import com.drabeza.blockbuilder.billing.BillingModule

class GooglePlayBillingTypeReferenceTwo : TypeReference<BillingModule.GooglePlayBillingManagement>()
