/*
 * Type token for AppContentStateUseCase; CollectionsWithObjectivesUseCaseBinding resolves its
 * dependency with it.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.AppContentStateUseCase

class AppContentStateUseCaseProvider : TypeReference<AppContentStateUseCase>()
