package app.catalog.view

/**
 * Screen contract with paired show/hide calls for a banner and a loading indicator, and the
 * home content shown once the loading ends.
 */
interface LoadingView {

   fun initialize()

   fun showBanner()

   fun hideBanner()

   fun showLoading()

   fun hideLoading()

   fun showHome()

}
