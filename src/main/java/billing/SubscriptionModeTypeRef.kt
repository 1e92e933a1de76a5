/*
 * Subclass that keeps ThemeUseCase as its runtime type argument for Kodein type tokens.
 */
package billing

import org.kodein.di.TypeReference

import app.meditation.usecases.ThemeUseCase

class SubscriptionModeTypeRef : TypeReference<ThemeUseCase>()
