package app.di

import app.injection.TypeReference
import com.drabeza.blockbuilder.billing.BillingModule

/**
 * Carries BillingModule as a type argument that survives erasure via superType.
 */
class BillingModuleTypeReference : TypeReference<BillingModule>()
