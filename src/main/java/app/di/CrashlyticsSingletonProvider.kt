/*
 * Returns the default FirebaseCrashlytics instance, ignoring the builder, and requires Firebase to
 * be initialized already.
 */
package app.di

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashlyticsSingletonProvider : (NoArgSimpleBindingKodein<*>) -> Any {
    override fun invoke(builder: NoArgSimpleBindingKodein<*>): Any {
        return FirebaseCrashlytics.getInstance()}
}
