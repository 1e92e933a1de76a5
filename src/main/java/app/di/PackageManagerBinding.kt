package app.di

import app.subscription.PackageEnabledChecker
import v9.K_2
import y9.k_2

/**
 * Each call wraps the looked-up PackageManager; a null or mistyped lookup result fails the cast.
 */
object PackageManagerBinding : (k_2) -> PackageEnabledChecker {
    override fun invoke(builder: k_2) = builder.a().let {
        PackageEnabledChecker(
            it.b(K_2.a(PackageManagerTypeReference().a()), null) as android.content.pm.PackageManager
        )
    }
}
