package logging

/**
 * Log tags: an object's tag is the simple name of its class.
 */
object LogTagProvider {
    @JvmStatic
    fun tagFor(owner: Any): String = owner.javaClass.simpleName
}

/**
 * The receiver's log tag.
 */
fun Any.logTag(): String = LogTagProvider.tagFor(this)
