package app.meditation.usecases

/**
 * Handed to ShouldDisplayDalroDexOnHomeUseCase, which checks the Android version itself.
 */
class IsAndroidGreaterThanOreoUseCase
