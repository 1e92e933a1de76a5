package app.di

import app.repositories.GooglePlayBillingRepository
import v9.E_2

/**
 * Type token for GooglePlayBillingRepository. GooglePlayPlanPriceUseCaseBinding resolves through
 * this class.
 */
class GooglePlayBillingRepositoryProvider : E_2<GooglePlayBillingRepository>()
