package app.di

import app.account.AccountContextWrapper
import app.injection.Injection
import app.injection.builders.ProviderBuilder
import app.meditation.usecases.AccountExtraInfoUseCase

object AccountExtraInfoProvider : (ProviderBuilder) -> Any {
    override fun invoke(builder: ProviderBuilder): Any {
        // The wrapper must be registered under AccountContextTypeReference, otherwise this cast
        // throws.
        val accountContextWrapper = builder.container.instance<AccountContextWrapper?>(Injection.typeToken(AccountContextTypeReference().superType), null) as AccountContextWrapper
        return AccountExtraInfoUseCase(accountContextWrapper = accountContextWrapper)
    }
}
