package download

/**
 * A sliding window buffer of the most recently added values.
 */
internal class SlidingWindow(private val capacity: Int) {

    /**
     * Starts with room for 16 values and doubles only when the tail reaches the end of the array.
     */
    private var values = DoubleArray(16)
    /**
     * head and tail both start at -1, so size() is 0 before the first add.
     */
    private var head = -1
    private var tail = -1

    fun add(value: Double) {
        // Once capacity values are held, the oldest one drops out of the window.
        if (size() == capacity) {
            // Advancing head before writing keeps size() at capacity once the window is full.
            head++
        }

        if (tail == values.size - 1) {
            shiftAndResize()
        }

        values[++tail] = value

        // The first add moves tail from -1 to 0; head must follow it so size() becomes 1.
        if (tail == 0) {
            head = tail
        }
    }

    /**
     * Copies only the live range starting at head to index 0, so dropped values are not carried
     * over.
     */
    private fun shiftAndResize() {
        val oldData = values
        val element_count = size()

        values = DoubleArray(oldData.size * 2)
        System.arraycopy(oldData, head, values, 0, element_count)
        head = 0
        tail = element_count - 1
    }

    fun size(): Int {
        return if (tail == -1) 0 else tail - head + 1
    }

    companion object {
        /**
         * Returns a weighted sum.
         *
         * Values near the tail will have bigger weights.
         *
         * @param inclusionCount Default includes all values.
         */
        @JvmStatic
        fun weightedSum(window: SlidingWindow, inclusionCount: Int = window.size()): Double {
            // An empty window has a default inclusionCount of 0, so this check fails for it.
            require(inclusionCount >= 1) { "inclusionCount cannot be less than 1." }
            require(inclusionCount <= window.size()) { "inclusionCount cannot be greater than the inserted value count." }

            var weightedSum = 0.0
            // Weights run inclusionCount down to 1 from newest to oldest; for 3 values the weights
            // are 3/6, 2/6 and 1/6.
            var weightTotal = (1..inclusionCount).sum().toDouble()
            var weightFactor = inclusionCount

            for (valueIndex in window.tail downTo window.tail - (inclusionCount - 1)) {
                val value = window.values[valueIndex]
                val weight: Double = weightFactor-- / weightTotal
                weightedSum += value * weight
            }

            return weightedSum
        }
    }
}
