/*
 * Type descriptor that wraps a non-null KotlinType.
 */
package app.descriptors

import types.KotlinType

interface ValueType : TypeLike {
    val type: KotlinType
}
