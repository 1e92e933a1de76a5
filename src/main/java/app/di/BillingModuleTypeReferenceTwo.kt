package app.di

import app.injection.TypeReference
import com.drabeza.blockbuilder.billing.BillingModule

/**
 * Keeps BillingModule in the superclass signature so the type survives erasure.
 */
class BillingModuleTypeReferenceTwo : TypeReference<BillingModule>()
