package app.analytics.auth

import app.analytics.base.ButtonClickEvent

/**
 * Sent when the intro's start button leads on to authentication.
 */
class AuthenticateEvent : ButtonClickEvent("onboarding", "authenticate")
