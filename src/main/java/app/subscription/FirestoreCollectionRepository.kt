/*
 * Reads meditation collections from the Firestore "collections" collection and turns each document
 * into a domain Collection through CollectionDataMapper, wrapping each callback-based Firestore
 * read in an RxJava Single. Single-document reads go through getCollectionFromFirestore, the only
 * method that fills the shared in-memory cache. getCollectionById checks that cache first, while
 * getCollectionsByIds always reads Firestore and refreshes the cache as a side effect. The
 * meditation and tag queries never touch the cache. Every failure reaches subscribers as a plain
 * Exception with a fixed message.
 */
package app.subscription

import app.mapper.CollectionDataMapper
import app.repository.CollectionsRepository
import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.google.firebase.firestore.FirebaseFirestore
import com.drabeza.meditation.vivo.data.model.CollectionData
import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.CollectionDuration
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * Repository that reads collections from Firestore and keeps single collections in an in-memory cache.
 */
class FirestoreCollectionRepository(private val firestore: FirebaseFirestore):
    CollectionsRepository {

    /**
     * Holds at most 30 collections keyed by document id, each dropped 60 minutes after it was
     * written, so a lookup can miss for any id.
     */
    private val collectionsCache : Cache<String, Collection> = CacheBuilder
        .newBuilder()
        .expireAfterWrite(60, TimeUnit.MINUTES)
        .maximumSize(30)
        .build()


    override fun getCollectionsByMeditationId(meditationId: String): Single<List<Collection>> {
        return Single.create<List<Collection>> {emitter ->
            val mediRef = firestore.collection("meditations").document(meditationId)
                // Matches collections whose "meditations" array holds a reference to that
                // meditation document, not its id string.
                firestore.collection("collections")
                    .whereArrayContains("meditations", mediRef)
                    .get().addOnCompleteListener {
                        try {
                            if (it.isSuccessful()) {
                                // toObjects gives an empty list when nothing matches, so no
                                // matches produce an empty success; only a null result takes the
                                // "not found" branch.
                                val collectionsData = it.result?.toObjects(CollectionData::class.java)

                                // Every collection from this query is mapped with 0 in the slot
                                // where getCollectionFromFirestore passes the list index.
                                collectionsData?.let { data ->
                                    emitter.onSuccess(
                                        data.map { dataI ->
                                            CollectionDataMapper.map(dataI, "", "", 0)
                                        }
                                    )
                                } ?: emitter.onError(Exception("Collection not found"))

                            } else {
                                emitter.onError(Exception("Error reading collection"))
                            }
                        } catch (e: Exception) {
                            // An exception from deserializing or mapping gets the same message as
                            // a failed task, so subscribers cannot tell the two apart.
                            emitter.onError(Exception("Error reading collection"))
                        }
                    }
        }
    }

    override fun fetchCollections(tag: String): Single<List<Collection>> {
        return Single.create<List<Collection>> {emitter ->
            firestore.collection("collections")
                .whereArrayContains("tags", tag.lowercase())
                .get().addOnCompleteListener {
                try {
                    if (it.isSuccessful) {
                        val collectionsData = it.result?.toObjects(CollectionData::class.java)

                        collectionsData?.let { data ->
                            emitter.onSuccess(
                                data.map { dataI ->
                                    CollectionDataMapper.map(
                                        dataI,
                                        "", "", 0
                                    )
                                }
                            )
                        } ?: emitter.onError(Exception("Collections not found"))

                    } else {
                        emitter.onError(Exception("Error reading collections"))
                    }
                } catch (e: Exception) {
                    emitter.onError(Exception("Error reading collections"))
                }
            }
        }
    }

    override fun getCollectionsByIds(ids: List<String>): Single<List<Collection>> {
        // Single.merge runs all reads at once, and toList collects them in completion order, which
        // can differ from the order of ids. Each collection is mapped with its position in ids.
        // The result is empty for empty ids and fails if any single read fails.
        return Single.merge(ids.mapIndexed { index, id ->
            getCollectionFromFirestore(index, id)
        }).toList()
    }

    override fun getCollectionById(index: Int, id: String): Single<Collection> {
        val cached = collectionsCache.getIfPresent(id)

        return if (cached == null) {
            getCollectionFromFirestore(index, id)
        } else {
            // A cached entry keeps the index it was fetched with, so it is copied with the
            // caller's index. For example, an entry cached at index 2 and requested at index 0 is
            // returned with order 0, and the cache entry stays unchanged.
            Single.just(cached.copy(order = index))
        }
    }

    /**
     * A collection without its three durations gets the default ones.
     */
    override fun fetchCollectionDuration(collectionId: String): Single<CollectionDuration> {
        // Calls getCollectionById without an index, so the default declared on
        // CollectionsRepository applies, and a cached entry may be returned.
        return getCollectionById(id = collectionId).map { collection ->
            collection.collectionDuration ?: CollectionDuration(
                CollectionDuration.DefaultTime.SMALL,
                CollectionDuration.DefaultTime.MEDIUM,
                CollectionDuration.DefaultTime.LONG
            )
        }
    }

    override fun getCollectionFromFirestore(index: Int, id: String): Single<Collection> {
        return Single.create<Collection> { collectionEmitter ->
            val collection = firestore.collection("collections").document(id)

            collection.get().addOnCompleteListener {
                try {
                if (it.isSuccessful) {
                    // toObject returns null for a document that does not exist, which is reported
                    // as "Collection not found".
                    val collectionData = it.result?.toObject(CollectionData::class.java)

                    collectionData?.let { data ->
                        val domainCollection = CollectionDataMapper.map(data, "", "", index)

                        // The entry is cached before emitting, so a later getCollectionById finds
                        // it; the stored value is mapped with this call's index.
                        collectionsCache.put(id, domainCollection)

                        collectionEmitter.onSuccess(domainCollection)
                    } ?: collectionEmitter.onError(Exception("Collection not found"))
                } else {
                    collectionEmitter.onError(Exception("Error reading collection"))
                }
                } catch (e: Exception) {
                    collectionEmitter.onError(Exception("Error reading collection"))
                }
            }
        }
    }
}
