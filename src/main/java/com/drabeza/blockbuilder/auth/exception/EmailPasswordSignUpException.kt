/*
 * A message-only Exception subclass that a catch block can tell apart by its type.
 */
package com.drabeza.blockbuilder.auth.exception

class EmailPasswordSignUpException(message: String): Exception(message)
