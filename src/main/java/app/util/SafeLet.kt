package app.util

/**
 * Runs block with both values when neither is null; otherwise returns null without running it.
 */
fun <A : Any, B : Any, R> safeLet(first: A?, second: B?, block: (A, B) -> R): R? =
    if (first != null && second != null) block(first, second) else null
