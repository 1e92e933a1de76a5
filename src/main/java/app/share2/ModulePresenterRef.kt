package app.share2

import meditation.share.ShareMenuPresenter
import v9.E_2

/**
 * Type key for the first binding registered in moduleInfo.
 */
class ModulePresenterRef : E_2<ShareMenuPresenter>()
