package app.consent

/**
 * A consent answer: true when the user consented.
 */
class BooleanWrapper(val value: Boolean)
