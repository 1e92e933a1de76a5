package app.share2

import meditation.share.ShareMenuPresenter
import v9.E_2

/**
 * Type key presenter2 is resolved against.
 */
class ShareDialogPresenterRef : E_2<ShareMenuPresenter>()
