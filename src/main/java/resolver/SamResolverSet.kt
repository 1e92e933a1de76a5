/*
 * Implements SamResolver, keeping the given resolvers and calling createMap on the storage manager
 * when constructed.
 */
package resolver

import app.storage.StorageManager

class SamResolverSet(
    storageManager: StorageManager,
    private val samWithReceiverResolvers: Iterable<Any>
) : SamResolver {
    init {
        storageManager.createMap()
    }
}
