package com.drabeza.blockbuilder.auth.flow.msisdnPin.inputPincodeAuth.injection

import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputPincodeAuth.presenter.InputPincodeAuthPresenter
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputPincodeAuth.view.InputPincodeAuthView
import com.drabeza.blockbuilder.auth.provideAuthConfigurationManager
import com.drabeza.blockbuilder.auth.provideAuthModule

/**
 * Function responsible for providing the InputPincodeAuthPresenter to be used.
 *
 * @return The InputPincodeAuthPresenter used for the InputPincodeAuth flow.
 */
fun injectInputPincodeAuthPresenter(view: InputPincodeAuthView) = InputPincodeAuthPresenter(
    view,
    provideAuthModule(),
    provideAuthConfigurationManager()
)
