/*
 * Records the nullable PurchaseSubscriptionUseCase type in its generic superclass for Kodein
 * lookups.
 */
package app.view2

import app.meditation.usecases.PurchaseSubscriptionUseCase
import org.kodein.di.TypeReference

class ProfileListener : TypeReference<PurchaseSubscriptionUseCase?>()
