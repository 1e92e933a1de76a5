package app.di

import app.injection.builders.SingletonBuilder
import com.google.firebase.crashlytics.b_2

object CrashlyticsSingletonProvider : (SingletonBuilder) -> Any {
    override fun invoke(builder: SingletonBuilder): Any {
        // The builder is unused. The result is returned without further setup.
        return b_2.a()}
}
