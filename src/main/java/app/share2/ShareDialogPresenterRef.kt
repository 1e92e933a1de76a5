/*
 * Type token the share dialog uses to look up its ShareMenuPresenter.
 */
package app.share2

import org.kodein.di.TypeReference

import meditation.share.ShareMenuPresenter

class ShareDialogPresenterRef : TypeReference<ShareMenuPresenter>()
