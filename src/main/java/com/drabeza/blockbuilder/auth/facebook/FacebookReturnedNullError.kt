/*
 * FacebookException used when the SDK reports an error with a null exception.
 */
package com.drabeza.blockbuilder.auth.facebook

import com.facebook.FacebookException

class FacebookReturnedNullError: FacebookException(
        "It seems that Facebook SDK is behaving wrongly. " +
        "Please try to use the most recent version of the SDK or contact our developers."
)
