/*
 * Exception whose message is a required non-null string, overriding the nullable base property.
 */
package exception

class MessageException(override val message: String) : Exception(message)
