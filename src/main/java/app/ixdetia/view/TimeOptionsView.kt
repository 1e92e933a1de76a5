/*
 * Duration-screen contract: switch state, timer section visibility and the time label.
 */
package app.ixdetia.view

interface TimeOptionsView {
    fun navigateToTimeOptions()

    fun setSwitchChecked(isChecked: Boolean)

    fun hideTimerSection()

    fun showTimerSection()

    fun showTimeLabel(labelResId: Int)
}
