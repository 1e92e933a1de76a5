package contract

/**
 * The host that HomeFragment is attached to (NavigationActivity): it switches the main screen's
 * tabs.
 */
interface StateHolderView {
    fun navigate()
}
