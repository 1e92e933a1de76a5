package app.di

import v9.E_2

/**
 * Named subclass keeping com.google.firebase.crashlytics.b_2 as its runtime type argument.
 */
class CrashlyticsTypeRef : E_2<com.google.firebase.crashlytics.b_2>()
