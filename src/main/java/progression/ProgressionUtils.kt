/*
 * Computes where an Int progression really ends, given its start, inclusive end and step.
 */
package progression

/**
 * For a non-empty range the end is moved back to the nearest value reachable from this in whole
 * steps: 1.lastElement(9, 3) gives 9 mod 3 = 0 and 1 mod 3 = 1, then (0 - 1) mod 3 = 2, so 9 - 2 =
 * 7. When this reaches or passes endInclusive in the step's direction, endInclusive comes back
 * unchanged.
 */
fun Int.lastElement(endInclusive: Int, step: Int): Int {
    return if (step > 0) {
        (this >= endInclusive)
            .let { isEmpty ->
                if (isEmpty)
                    endInclusive
                else
                    endInclusive - (endInclusive.positiveMod(step) - this.positiveMod(step))
                        .positiveMod(step)
            }
    } else if (step < 0) {
        (this <= endInclusive)
            .let { isEmpty ->
                if (isEmpty)
                    endInclusive
                else
                    endInclusive + (this.positiveMod(-step) - endInclusive.positiveMod(-step))
                        .positiveMod(-step)
            }
    } else {
        throw IllegalArgumentException("Step is zero.")
    }
}

/**
 * Keeps the remainder in 0 until b for positive b, so -1 mod 3 gives 2.
 */
private fun Int.positiveMod(b: Int): Int {
    var int = this % b
    if (int < 0) int += b
    return int
}
