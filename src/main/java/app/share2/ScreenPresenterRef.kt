/*
 * Type token naming ShareMenuPresenter as the provider's produced type.
 */
package app.share2

import org.kodein.di.TypeReference

import meditation.share.ShareMenuPresenter

class ScreenPresenterRef : TypeReference<ShareMenuPresenter>()
