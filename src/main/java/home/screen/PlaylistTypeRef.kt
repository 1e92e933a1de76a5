/*
 * HomePresenterFactory resolves UserNameUseCase through this type argument, then casts the result.
 */
package home.screen

import org.kodein.di.TypeReference

import app.meditation.usecases.UserNameUseCase

class PlaylistTypeRef : TypeReference<UserNameUseCase>()
