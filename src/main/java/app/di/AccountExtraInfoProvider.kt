/*
 * Builds an AccountExtraInfoUseCase around the AccountContextWrapper that the Kodein container
 * resolves when this binding function runs.
 */
package app.di

import app.subscription.AccountContextWrapper
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein
import app.meditation.usecases.AccountExtraInfoUseCase

object AccountExtraInfoProvider : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(builder: NoArgBindingKodein<*>): Any {
        // The lookup is untagged and keyed only by type, and the cast narrows Kodein's Any result
        // to the wrapper the constructor needs.
        val accountContextWrapper = builder.dkodein.Instance(TT(AccountContextTypeReference()), null) as AccountContextWrapper
        return AccountExtraInfoUseCase(accountContextWrapper = accountContextWrapper)
    }
}
