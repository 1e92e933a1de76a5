/*
 * HomePresenterFactory resolves FetchObjectiveByIdUseCase through this type argument, then casts
 * the result.
 */
package home.screen

import org.kodein.di.TypeReference

import app.meditation.usecases.FetchObjectiveByIdUseCase

class SubscriptionTypeRef : TypeReference<FetchObjectiveByIdUseCase>()
