/*
 * Builds the choose-auth-option presenter for a given view, passing it the auth module, a
 * VerifyUserIsFromBrazilUseCase and the UI scheduler, which replaces the presenter's default
 * trampoline scheduler.
 */
package com.drabeza.blockbuilder.auth.flow.chooseAuthOption

import com.drabeza.blockbuilder.auth.domain.usecase.VerifyUserIsFromBrazilUseCase
import com.drabeza.blockbuilder.auth.flow.chooseAuthOption.presenter.ChooseAuthOptionPresenter
import com.drabeza.blockbuilder.auth.flow.chooseAuthOption.view.ChooseAuthOptionView
import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.blockbuilder.core.injection.provideKiwiSdk
import com.drabeza.blockbuilder.core.injection.provideUiScheduler
import com.drabeza.blockbuilder.core.injection.provideWorkerScheduler

fun provideChooseAuthOptionPresenter(view: ChooseAuthOptionView) = ChooseAuthOptionPresenter(
        view,
        provideAuthModule(),
        provideVerifyUserIsFromBrazilUseCase(),
        provideUiScheduler()
)

/**
 * A new use case is built on every call, backed by the Kiwi SDK services and the worker scheduler.
 */
private fun provideVerifyUserIsFromBrazilUseCase(): VerifyUserIsFromBrazilUseCase =
        VerifyUserIsFromBrazilUseCase(
                kiwiServices = provideKiwiSdk().services(),
                workerScheduler = provideWorkerScheduler()
        )
