package dalrodex.view

/**
 * The Samsung tip's accept/reject host (ConsentPresenter), as DisableDalroDexPresenter drives it.
 */
interface DalroDexView {
    fun initViewPermission(checked: Boolean)
    fun finishView()
    fun dismissView()
}
