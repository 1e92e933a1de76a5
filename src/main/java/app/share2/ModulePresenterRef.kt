/*
 * Type token under which the share dialog's module binds ShareMenuPresenter.
 */
package app.share2

import org.kodein.di.TypeReference

import meditation.share.ShareMenuPresenter

class ModulePresenterRef : TypeReference<ShareMenuPresenter>()
