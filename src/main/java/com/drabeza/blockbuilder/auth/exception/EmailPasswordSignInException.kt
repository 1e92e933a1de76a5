/*
 * A distinct Exception subclass that takes only a message, so callers can catch it by type.
 */
package com.drabeza.blockbuilder.auth.exception

class EmailPasswordSignInException(message: String): Exception(message)
