/*
 * Type token for GooglePlayBillingRepository; GooglePlayPlanPriceUseCaseBinding resolves its
 * repository with it.
 */
package app.di

import org.kodein.di.TypeReference

import app.repository.GooglePlayBillingRepository

class GooglePlayBillingRepositoryProvider : TypeReference<GooglePlayBillingRepository>()
