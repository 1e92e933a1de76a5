package animations

/**
 * Runs as the player's favourite button starts shrinking; the button needs nothing then.
 */
object PlayerButtonStartAction : Runnable {
    override fun run() {
    }
}
