/*
 * Subclass whose type argument SaveUserCarrierUseCase names what a container lookup should
 * resolve.
 */
package home.screen

import org.kodein.di.TypeReference

import app.meditation.usecases.SaveUserCarrierUseCase

class SafeProgressTypeRef : TypeReference<SaveUserCarrierUseCase>()
