/*
 * Builds the Facebook login presenter for a given view and wires it to the Facebook auth service
 * from the shared auth module.
 */
package com.drabeza.blockbuilder.auth.flow.facebook.injection

import com.drabeza.blockbuilder.auth.flow.facebook.presenter.FacebookAuthPresenter
import com.drabeza.blockbuilder.auth.flow.facebook.view.FacebookAuthView
import com.drabeza.blockbuilder.auth.provideAuthModule

fun injectFacebookAuthPresenter(view: FacebookAuthView) =
        FacebookAuthPresenter(view,
                provideAuthModule().facebookAuth)
