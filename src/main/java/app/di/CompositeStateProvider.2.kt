package app.di

import app.injection.Injection
import app.injection.builders.ProviderBuilder
import app.logging.Logger
import app.meditation.usecases.AccountExtraInfoUseCase
import app.meditation.usecases.CompositeState
import app.repository.UserPropertyRepository

/**
 * Every invocation builds a new CompositeState from three container lookups.
 */
object CompositeStateProvider : (ProviderBuilder) -> Any {
    override fun invoke(builder: ProviderBuilder): Any {
        // Keys come from the Ref classes, not the cast types. Each cast throws if the lookup
        // yields null or another type.
        val userProperty = builder.container.instance<UserPropertyRepository?>(Injection.typeToken(SessionStoreRef().superType), null) as UserPropertyRepository
        val accountExtraInfo = builder.container.instance<AccountExtraInfoUseCase?>(Injection.typeToken(ControllerRef().superType), null) as AccountExtraInfoUseCase
        val adapty = builder.container.instance<Logger?>(Injection.typeToken(StoreRef().superType), null) as Logger
        return CompositeState(userProperty = userProperty, accountExtraInfo = accountExtraInfo, logger = adapty)
    }
}
