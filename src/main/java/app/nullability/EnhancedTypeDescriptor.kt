/*
 * A singleton annotation descriptor used only as a marker, where callers check only that it is
 * present; its type, source and argument getters all throw IllegalStateException.
 */
package app.nullability

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType

internal object EnhancedTypeDescriptor : AnnotationDescriptor {
    private fun unsupported(): Nothing {
        error("No methods should be called on this descriptor. Only its presence matters")
    }

    override val type: KotlinType
        get() = unsupported()

    /**
     * toString is the one member that returns normally, so the marker can be printed without an
     * exception.
     */
    override fun toString(): String = "[EnhancedType]"

    override val source: SourceElement get() = unsupported()

    override val allValueArguments: Map<Name, ConstantValue<*>> get() = unsupported()
}
