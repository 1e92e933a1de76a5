/*
 * Pairs an enhanced value with the annotations recorded during enhancement, which may be null.
 */
package app.nullability

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations

internal data class EnhancementResult<T>(
    val result: T,
    val enhancementAnnotations: Annotations?,
)
