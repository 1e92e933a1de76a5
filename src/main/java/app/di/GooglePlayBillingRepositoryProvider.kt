package app.di

import org.kodein.di.TypeReference

import app.repositories.GooglePlayBillingRepository

/**
 * Type token for GooglePlayBillingRepository. GooglePlayPlanPriceUseCaseBinding resolves through
 * this class.
 */
class GooglePlayBillingRepositoryProvider : TypeReference<GooglePlayBillingRepository>()
