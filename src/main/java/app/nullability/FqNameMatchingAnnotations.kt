/*
 * An annotations view that holds no real annotations but answers a lookup for one fully qualified
 * name with the EnhancedTypeDescriptor marker.
 */
package app.nullability

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.name.FqName

internal class FqNameMatchingAnnotations(private val fqNameToMatch: FqName) : Annotations {
    /**
     * Reports non-empty even though iteration yields nothing, so callers that test isEmpty still
     * go on to findAnnotation.
     */
    override fun isEmpty(): Boolean {
        return false
    }

    override fun iterator(): Iterator<AnnotationDescriptor> {
        return emptyList<AnnotationDescriptor>().iterator()
    }

    /**
     * A lookup for any other name returns null.
     */
    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        if (fqName == fqNameToMatch) return EnhancedTypeDescriptor

        return null
    }
}
