/*
 * Message-less FacebookException that fails the login Single when the user cancels.
 */
package com.drabeza.blockbuilder.auth.facebook

import com.facebook.FacebookException

class UserCanceledFacebookLogin: FacebookException()
