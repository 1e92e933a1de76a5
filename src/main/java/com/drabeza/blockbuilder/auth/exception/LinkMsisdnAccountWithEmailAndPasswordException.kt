/*
 * A separate message-only Exception type that callers can match in a catch clause.
 */
package com.drabeza.blockbuilder.auth.exception

class LinkMsisdnAccountWithEmailAndPasswordException(message: String) : Exception(message)
