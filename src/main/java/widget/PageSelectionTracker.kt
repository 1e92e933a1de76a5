/*
 * Turns a pager's scroll position into a pair of adjacent pages and the fraction between them. It
 * reports that pair through onPageOffset, and reports pages that fall out of the pair through
 * onPageDeselected. The fields keep the previous pair between calls.
 */
package widget

abstract class PageSelectionTracker {

    private var lastPage = -1
    private var nextPage = -1

    abstract val pageCount: Int

    abstract fun onPageOffset(left: Int, right: Int, offset: Float)
    abstract fun onPageDeselected(position: Int)

    fun onPageScrolled(position: Int, positionOffset: Float) {

        var currentPosition = position + positionOffset

        // This local shadows the field, so the field is reached as this.lastPage.
        val lastPage = pageCount - 1

        // Resting exactly on the last page would put the right page past the end,
        // so nudge the position back slightly
        if (currentPosition == lastPage.toFloat()) {
            currentPosition = lastPage - 0.0001f
        }

        // Truncates the position, e.g. 1.25 gives left 1, right 2, offset 0.25.
        val left = currentPosition.toInt()
        val right = left + 1

        if (right > lastPage) {
            return
        }

        if (left == -1) {
            return
        }

        val offset = currentPosition % 1

        onPageOffset(left, right, offset)

        if (this.lastPage != -1) {

            // When scrolling forward from pair 1–2 to 3–4, pages 1 and 2 are deselected.
            if (left > this.lastPage) {
                (this.lastPage until left).forEach { index ->
                    onPageDeselected(index)
                }
            }

            // When scrolling back from pair 3–4 to 1–2, pages 4 and then 3 are deselected.
            if (right < nextPage) {
                onPageDeselected(nextPage)

                (right + 1 until nextPage).forEach { index ->
                    onPageDeselected(index)
                }
            }
        }

        this.lastPage = left
        nextPage = right
    }
}
