/*
 * Wraps a class descriptor as a type provider, with equality, hashing, type and text all taken
 * from the wrapped descriptor.
 */
package descriptors

import g8.ClassDescriptor
import V8.KotlinType

public open class ClassDescriptorWrapper(
  private val classDescriptor: ClassDescriptor,
  original: ClassDescriptorWrapper?
) : TypeProvider,
  ClassDescriptorProvider {

  private val originalDescriptor: ClassDescriptor = classDescriptor

  /**
   * Equal only to another ClassDescriptorWrapper holding an equal descriptor; wrappers of
   * different subclasses around one descriptor therefore compare equal.
   */
  override fun equals(other: Any?): Boolean =
    classDescriptor == (other as? ClassDescriptorWrapper)?.classDescriptor

  override fun getType(): KotlinType =
    classDescriptor.defaultType

  override fun hashCode(): Int =
    classDescriptor.hashCode()

  final override fun getClassDescriptor(): ClassDescriptor =
    classDescriptor

  override fun toString(): String =
    "Class{${classDescriptor.defaultType}}"
}
