/*
 * Pairs a resolved descriptor with its class source; descriptor is read from resolved on every
 * access rather than stored.
 */
package app.classfinder

import app.resolve.ResolvedDescriptor
import app.source.ClassDescriptor

class ResolvedClass(val resolved: ResolvedDescriptor, val source: ClassSource) {
    val descriptor: ClassDescriptor
        get() = resolved.classDescriptor
}
