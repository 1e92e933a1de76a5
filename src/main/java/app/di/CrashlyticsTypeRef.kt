package app.di

import org.kodein.di.TypeReference


/**
 * Named subclass keeping com.google.firebase.crashlytics.FirebaseCrashlytics as its runtime type argument.
 */
class CrashlyticsTypeRef : TypeReference<com.google.firebase.crashlytics.FirebaseCrashlytics>()
