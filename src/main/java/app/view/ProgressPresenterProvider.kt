package app.view

import org.kodein.di.TypeReference

import app.meditation.usecases.LinkEmailAccountUseCase

/**
 * Binds TypeReference to LinkEmailAccountUseCase; this class adds no members of its own.
 */
class ProgressPresenterProvider : TypeReference<LinkEmailAccountUseCase>()
