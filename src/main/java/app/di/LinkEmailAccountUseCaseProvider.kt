package app.di

import app.meditation.usecases.LinkEmailAccountUseCase
import v9.E_2

/**
 * Type token for LinkEmailAccountUseCase. Only its type argument carries meaning.
 */
class LinkEmailAccountUseCaseProvider : E_2<LinkEmailAccountUseCase>()
