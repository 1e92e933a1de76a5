/*
 * Interface for type providers that can also hand out a class descriptor.
 */
package descriptors

import g8.ClassDescriptor

public interface ClassDescriptorProvider : TypeProvider {

    public fun getClassDescriptor(): ClassDescriptor
}
