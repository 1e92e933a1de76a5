/*
 * Defines lookup of a class's members by name for three kinds: functions, classifiers and
 * variables. Each kind has a set of names and a per-name lookup. EmptyClassMemberScope answers
 * every call with an empty set, an empty list or null.
 */
package app.reflect.scope

import app.descriptors.FunctionDescriptor
import app.descriptors.PropertyLike
import app.descriptors.ReceiverParameter
import names.Name

interface ClassMemberScope {

    fun getFunctionNames(): Set<Name>
    fun getClassifierNames(): Set<Name>
    fun getVariableNames(): Set<Name>

    fun getContributedFunctions(name: Name): Collection<FunctionDescriptor>
    fun getContributedClassifier(name: Name): ReceiverParameter?
    fun getContributedVariables(name: Name): PropertyLike?

    object EmptyClassMemberScope : ClassMemberScope {
        override fun getFunctionNames(): Set<Name> = emptySet()
        override fun getClassifierNames(): Set<Name> = emptySet()
        override fun getVariableNames(): Set<Name> = emptySet()

        override fun getContributedFunctions(name: Name): Collection<FunctionDescriptor> = emptyList()
        override fun getContributedClassifier(name: Name): ReceiverParameter? = null
        override fun getContributedVariables(name: Name): PropertyLike? = null
    }
}
