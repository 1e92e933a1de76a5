package app.share2

import meditation.share.ShareMenuPresenter
import v9.E_2

/**
 * Type key registered together with PresenterFactory in moduleInfo.
 */
class ScreenPresenterRef : E_2<ShareMenuPresenter>()
