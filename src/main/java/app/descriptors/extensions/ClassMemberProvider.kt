/*
 * Declares lookups that return a class's property types, nested class names, constructors and
 * functions with a given name. Each lookup returns a Collection whose elements may be null, so
 * callers must handle null entries. The nested EmptyMemberProvider gives an implementation that
 * finds nothing.
 */
package app.descriptors.extensions

import names.Name
import types.KotlinType
import descriptors.ClassDescriptor
import descriptors.ConstructorDescriptor
import descriptors.FunctionDescriptor

interface ClassMemberProvider {

    fun getProperties(classDescriptor: ClassDescriptor): Collection<KotlinType?>

    fun getNestedClassNames(classDescriptor: ClassDescriptor): Collection<Name?>

    fun getConstructors(classDescriptor: ClassDescriptor): Collection<ConstructorDescriptor?>

    fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<FunctionDescriptor?>

    /**
     * Every method returns an empty list whatever descriptor or name it is given, so a caller that
     * uses it sees a class with no members.
     */
    object EmptyMemberProvider : ClassMemberProvider {

        override fun getProperties(classDescriptor: ClassDescriptor): Collection<KotlinType?> =
            emptyList()

        override fun getNestedClassNames(classDescriptor: ClassDescriptor): Collection<Name?> =
            emptyList()

        override fun getConstructors(classDescriptor: ClassDescriptor): Collection<ConstructorDescriptor?> =
            emptyList()

        override fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<FunctionDescriptor?> =
            emptyList()
    }
}
