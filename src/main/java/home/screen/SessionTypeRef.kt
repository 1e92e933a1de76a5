/*
 * HomePresenterFactory resolves FundamentalsCollectionUseCase through this type argument, then
 * casts the result.
 */
package home.screen

import org.kodein.di.TypeReference

import app.meditation.usecases.FundamentalsCollectionUseCase

class SessionTypeRef : TypeReference<FundamentalsCollectionUseCase>()
