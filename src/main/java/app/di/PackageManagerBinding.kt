/*
 * Builds a PackageEnabledChecker for a Kodein no-arg binding from the Android PackageManager found
 * on the builder's dkodein; a bound value of another type fails the cast.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

import app.subscription.PackageEnabledChecker

object PackageManagerBinding : (NoArgSimpleBindingKodein<*>) -> PackageEnabledChecker {
    override fun invoke(builder: NoArgSimpleBindingKodein<*>) = builder.dkodein.let {
        PackageEnabledChecker(
            it.Instance(TT(PackageManagerTypeReference()), null) as android.content.pm.PackageManager
        )
    }
}
