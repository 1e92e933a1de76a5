package app.di

import app.injection.Injection
import app.injection.builders.ProviderBuilder
import app.meditation.usecases.PackageInstalledUseCase
import app.repository.PackageStatusSource

object SessionProvider2 : (ProviderBuilder) -> Any {
    override fun invoke(builder: ProviderBuilder): Any {
        // Resolved through SessionTypeReference. The cast throws rather than passing null into
        // PackageInstalledUseCase.
        val repository = builder.container.instance<PackageStatusSource?>(Injection.typeToken(SessionTypeReference().superType), null) as PackageStatusSource
        return PackageInstalledUseCase(repository = repository)
    }
}
