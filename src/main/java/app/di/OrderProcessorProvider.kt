package app.di

object OrderProcessorProvider : (y9.h_2) -> Any {
    override fun invoke(provider: y9.h_2): Any {
        // Delegates to AppComponentFactory, so each call builds a new use case.
        return AppComponentFactory.appContentStateUseCase()
    }
}
