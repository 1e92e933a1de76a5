/*
 * Splash-screen presenter contract with a setup step and navigation to home.
 */
package app.screen

interface SplashPresenter {
    fun initialize()

    fun navigateToHome()
}
