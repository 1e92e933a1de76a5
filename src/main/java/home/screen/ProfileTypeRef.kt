/*
 * Subclass whose type argument FundamentalsObjectivesUseCase names what a container lookup should
 * resolve.
 */
package home.screen

import org.kodein.di.TypeReference

import app.meditation.usecases.FundamentalsObjectivesUseCase

class ProfileTypeRef : TypeReference<FundamentalsObjectivesUseCase>()
