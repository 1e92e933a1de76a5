/*
 * Captures GooglePlayPlanPriceUseCase as a Kodein type token for container lookups.
 */
package app.di

import org.kodein.di.TypeReference
import app.meditation.usecases.GooglePlayPlanPriceUseCase

class GooglePlayPlanPriceTypeReference : TypeReference<GooglePlayPlanPriceUseCase>()
