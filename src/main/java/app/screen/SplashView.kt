/*
 * Splash-screen view contract for setup, an error state and a loading state.
 */
package app.screen

interface SplashView {
    fun initialize()

    fun showError()

    fun showLoading()
}
