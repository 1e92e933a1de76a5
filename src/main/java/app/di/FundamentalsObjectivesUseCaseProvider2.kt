/*
 * A second type token for FundamentalsObjectivesUseCase; TT keys it to the same type.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.FundamentalsObjectivesUseCase

class FundamentalsObjectivesUseCaseProvider2 : TypeReference<FundamentalsObjectivesUseCase>()
