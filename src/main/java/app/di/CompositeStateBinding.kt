/*
 * Builds a CompositeState from a user property repository, the account extra info use case and a
 * logger. Each of the three is fetched from the Kodein container by an untagged lookup.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein
import app.logging.Logger
import app.meditation.usecases.AccountExtraInfoUseCase
import app.meditation.usecases.CompositeState
import app.repository.UserPropertyRepository

object CompositeStateBinding : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(builder: NoArgBindingKodein<*>): Any {
        // The keys come from SessionStoreRef, ControllerRef and StoreRef. Each result is cast with
        // as, so a binding of the wrong type fails here with a ClassCastException.
        val userProperty = builder.dkodein.Instance(TT(SessionStoreRef()), null) as UserPropertyRepository
        val accountExtraInfo = builder.dkodein.Instance(TT(ControllerRef()), null) as AccountExtraInfoUseCase
        val adapty = builder.dkodein.Instance(TT(StoreRef()), null) as Logger
        return CompositeState(userProperty = userProperty, accountExtraInfo = accountExtraInfo, logger = adapty)
    }
}
