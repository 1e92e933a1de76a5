/*
 * A second type token for AppContentStateUseCase; TT keys it to the same type.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.AppContentStateUseCase

class AppContentStateUseCaseProvider2 : TypeReference<AppContentStateUseCase>()
