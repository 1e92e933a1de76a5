/*
 * Type token that captures FundamentalsObjectivesUseCase as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.FundamentalsObjectivesUseCase

class FundamentalsObjectivesUseCaseProvider : TypeReference<FundamentalsObjectivesUseCase>()
