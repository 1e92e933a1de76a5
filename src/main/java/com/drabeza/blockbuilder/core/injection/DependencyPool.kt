package com.drabeza.blockbuilder.core.injection

class DependencyPool {

    /**
     * Not locked internally: getOrAdd and the provider functions lock on this set, but add and
     * removeByInstanceName do not.
     */
    val dependencies: MutableSet<Dependency> = mutableSetOf()

    /**
     * Adds the specified [instance] as a dependency under the specified [instanceName]
     */
    fun add(instance: Any, instanceName: String = instance::class.java.simpleName) {
        dependencies.add(Dependency(instance, instanceName))
    }

    /**
     * Tries to get a dependency instance by the specified [typeClass] class.
     * Throws [DependencyException] when there is more than one dependency of the same type stored.
     * It avoids throwing exceptions if you use this method consciously by using the [getByName] method.
     */
    fun <T : Any> get(typeClass: Class<T>): T? {
        val instances = dependencies.filter { it.instanceIs(typeClass) }

        // Subtypes count, so two Schedulers stored under different names make
        // get(Scheduler::class.java) throw rather than pick one.
        if (instances.size > 1) {
            throw DependencyException("There's more than one type of the specified dependency $typeClass on the dependency class. Please, use get(instanceName) to specify which dependency you want to fetch")
        }

        // The cast cannot fail since instanceIs already matched; an empty match gives null.
        return instances.getOrNull(0)?.instance as? T
    }

    /**
     * Tries to get a dependency instance by the specified [typeClass] class and, if one is found,
     * runs the provided [action] while also returning the found dependency.
     */
    fun <T : Any> getAnd(typeClass: Class<T>, action: (it: T) -> Unit): T? {
        val instance = get(typeClass)
        instance?.let { action.invoke(it) }

        return instance
    }

    /**
     * Tries to get a dependency instance by the specified [typeClass] class
     * and also by the specified [instanceName] string
     */
    fun <T : Any> getByName(typeClass: Class<T>, instanceName: String): T? {
        // Only the first entry with this name is checked; if its type differs, the result is null
        // even when a later entry with that name would match.
        return dependencies.firstOrNull { it.instanceNameIs(instanceName) }
            ?.takeIf { it.instanceIs(typeClass) }
            ?.instance as? T
    }

    /**
     * Tries to get a dependency instance by the specified [typeClass] class.
     * If it does not exist, it creates one with [instantiateAction], stores it under
     * the specified [instanceName] (or its class name) and returns it
     */
    fun <T : Any> getOrAdd(
        typeClass: Class<T>,
        instanceName: String? = null,
        instantiateAction: () -> T
    ): T {
        synchronized(dependencies) {
            // instantiateAction runs only on a miss and while holding the lock; if it throws,
            // nothing is added.
            return get(typeClass) ?: instantiateAction.invoke()
                .also { instance ->
                    if (instanceName == null) add(instance) else add(instance, instanceName)
                }
        }
    }

    /**
     * Removes a dependency by the specified [instanceName]
     */
    fun removeByInstanceName(instanceName: String) {
        // Removes only the first entry with this name; an unknown name does nothing.
        val dependency = dependencies.firstOrNull { it.instanceNameIs(instanceName) } ?: return
        dependencies.remove(dependency)
    }

}
