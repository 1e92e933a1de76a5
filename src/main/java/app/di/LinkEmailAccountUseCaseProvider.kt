/*
 * Type token that captures LinkEmailAccountUseCase as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.LinkEmailAccountUseCase

class LinkEmailAccountUseCaseProvider : TypeReference<LinkEmailAccountUseCase>()
