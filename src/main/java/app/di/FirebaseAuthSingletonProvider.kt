/*
 * Returns the default FirebaseAuth instance without reading anything from the builder.
 */
package app.di

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import com.google.firebase.auth.FirebaseAuth

object FirebaseAuthSingletonProvider : (NoArgSimpleBindingKodein<*>) -> Any {
    override fun invoke(builder: NoArgSimpleBindingKodein<*>): Any {
        return FirebaseAuth.getInstance()}
}
