/*
 * Loads objectives from Firestore as RxJava streams and fills each one with the collections that
 * its document references. Objective documents come from the "objectives" collection, and their
 * sos and collections reference lists are resolved by retrieveCollections, which reads every
 * referenced document and maps it with the objective's name, id and list position.
 * getObjectiveById checks FakeObjective first and reads Firestore only when no fake matches. A
 * Guava cache holds the full objective list under one fixed key. Only getObjectivesWithCache fills
 * it, and the two cached getters read it without ever fetching.
 */
package app.subscription

import app.mapper.CollectionDataMapper
import app.mapper.ObjectiveDataMapper
import app.repository.CollectionsRepository
import app.repository.ObjectivesRepository
import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.drabeza.meditation.vivo.data.model.CollectionData
import com.drabeza.meditation.vivo.data.model.ObjectiveData
import com.drabeza.meditation.vivo.data.model.fakeObjective.FakeObjective
import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.Objective
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Firestore-backed ObjectivesRepository. collectionsRepository is used only by the fake-objective
 * path of getObjectiveById.
 */
class FirestoreObjectiveRepository(
    private val firestore: FirebaseFirestore,
    private val collectionsRepository: CollectionsRepository
) : ObjectivesRepository {

    /**
     * Emits one Objective per document, with both reference lists resolved. Emission order follows
     * whichever objective's reads finish first, because flatMap merges the inner zips as they
     * complete. An empty objectives collection completes with no items, and a failed collection
     * read for any objective ends the whole stream with that error.
     */
    override fun getObjectives(): Observable<Objective> {
        // Nothing is read until subscription. The completion listener turns the one-shot Firestore
        // task into a single success or error.
        val objectivesData = Single
            .create<List<ObjectiveData>> { emitter ->
                try {
                    firestore
                        .collection("objectives")
                        .get()
                        .addOnCompleteListener { task ->
                            try {
                            if (task.isSuccessful) {
                                // A null result counts as not found, while a successful query that
                                // matches no documents gives an empty list rather than an error.
                                val objectives = task.result?.toObjects(ObjectiveData::class.java)
                                if (objectives != null) {
                                    emitter.onSuccess(objectives)
                                } else if (!emitter.isDisposed) {
                                    emitter.onError(RuntimeException("Objectives not found"))
                                }
                            } else if (!emitter.isDisposed) {
                                emitter.onError(RuntimeException("Error reading objective", task.exception))
                            }
                            } catch (e: Exception) {
                                if (!emitter.isDisposed) emitter.onError(e)
                            }
                        }
                }
                catch (e: Exception) {
                    if (!emitter.isDisposed) {
                        emitter.onError(e)
                    }
                }
            }

        return objectivesData
            .flatMapObservable { Observable.fromIterable(it) }
            .flatMap { objectiveData ->
                val objective = ObjectiveDataMapper.map(objectiveData)
                val objectiveTitle = objective.name
                val objectiveId = objective.id

                // Each of the two observables always emits exactly one list, which is empty when
                // the reference field is null, so zip pairs them into exactly one objective.
                val sosObservable =
                    retrieveCollectionsOrEmpty(objectiveData.sos, objectiveTitle, objectiveId)
                val collectionsObservable =
                    retrieveCollectionsOrEmpty(objectiveData.collections, objectiveTitle, objectiveId)

                Observable.zip(
                    sosObservable,
                    collectionsObservable,
                    BiFunction<List<Collection>, List<Collection>, Objective> { sosList, collectionsList ->
                        withSosAndCollections(objective, sosList, collectionsList)
                    })
            }
    }

    companion object {
        /** A copy of the objective with its SOS collections and its collections. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun withSosAndCollections(objective: Objective, sos: List<*>, collections: List<*>): Objective =
            objective.copy(sos = sos as List<Collection>, collections = collections as List<Collection>)
    }

    /**
     * Example: an id that matches a FakeObjective with collectionIds [x, y] reads x and then y
     * through collectionsRepository, blocking the subscribing thread on each read and tagging each
     * result with the fake's id. The first failure becomes this Single's error.
     */
    override fun getObjectiveById(objectiveId: String): Single<Objective> {
        return FakeObjective.findById(objectiveId)
            ?.let { fakeObjective ->
                Single.fromCallable {
                    val list = fakeObjective
                        .collectionIds
                        .map { collectionsRepository.getCollectionById(id = it) }
                        .map { single -> single.blockingGet() }
                        .map { it.apply { this.objectiveId = fakeObjective.id } }

                    // Only collections is assigned on this path, and sos keeps whatever
                    // toObjective gives it.
                    fakeObjective.toObjective().apply { collections = list }
                }
            }
            ?: Single
                .create<Objective> { emitter ->
                    try {
                        val reference = firestore
                            .collection("objectives")
                            .document(objectiveId)
                            .get()

                        reference.addOnCompleteListener { task ->
                            try {
                            if (task.isSuccessful) {
                                // A missing document gives a null DTO and is reported as not
                                // found.
                                val dto = task.result?.toObject(ObjectiveData::class.java)
                                if (dto != null) {
                                    val objective = ObjectiveDataMapper.map(dto)

                                    // A missing collections list counts as empty. Sos are requested only
                                    // after collections succeed, so one objective costs two sequential
                                    // rounds of reads.
                                    retrieveCollectionsOrEmpty(dto.collections, objective.name, objective.id)
                                        .subscribe({ collections ->
                                            objective.collections = collections
                                            // A null sos list skips the second round of reads and
                                            // succeeds with only collections filled.
                                            if (dto.sos != null) {
                                                retrieveCollections(dto.sos!!, objective.name, objective.id)
                                                    .subscribe({ sos ->
                                                        objective.sos = sos
                                                        emitter.onSuccess(objective)
                                                    }) { th ->
                                                        if (!emitter.isDisposed) {
                                                            emitter.onError(th)
                                                        }
                                                    }
                                            } else {
                                                emitter.onSuccess(objective)
                                            }
                                        }) { th ->
                                            if (!emitter.isDisposed) {
                                                emitter.onError(th)
                                            }
                                        }
                                } else if (!emitter.isDisposed) {
                                    emitter.onError(
                                            RuntimeException("Objective not found: $objectiveId", task.exception))
                                }
                            } else if (!emitter.isDisposed) {
                                emitter.onError(
                                        RuntimeException("Error reading objective: $objectiveId", task.exception))
                            }
                            } catch (e: Exception) {
                                if (!emitter.isDisposed) emitter.onError(e)
                            }
                        }
                    }
                    catch (e: Exception) {
                        if (!emitter.isDisposed) {
                            emitter.onError(e)
                        }
                    }
                }
        }

    /**
     * Entries expire 30 minutes after they are written, and the cache holds at most 10 entries.
     * Every method here uses the single key objectives_cache_key, so in practice it keeps at most
     * one full list.
     */
    private val objectivesCache: Cache<String, List<Objective>> =
        CacheBuilder
            .newBuilder()
            .expireAfterWrite(30, TimeUnit.MINUTES)
            .maximumSize(10)
            .build()

    /**
     * Matches objectives whose collections array contains a DocumentReference to collections/id,
     * so an id stored as a plain string would not match. Results are mapped without resolving sos
     * or collections and are not cached. A query with no matches yields an empty list.
     */
    override fun getObjectivesByCollectionId(
            id: String): Single<List<Objective>> {
        return Single
            .create { emitter ->
                try {
                    val collectionRef = firestore
                        .collection("collections")
                        .document(id)

                    val reference = firestore
                        .collection("objectives")
                        .whereArrayContains("collections", collectionRef)
                        .get()

                    reference.addOnCompleteListener { task ->
                        try {
                        if (task.isSuccessful) {
                            val dto = task.result?.toObjects(ObjectiveData::class.java)
                            if (dto != null) {
                                emitter.onSuccess(dto.map(ObjectiveDataMapper::map))
                            } else if (!emitter.isDisposed) {
                                emitter.onError(RuntimeException("Objective not found"))
                            }
                        } else if (!emitter.isDisposed) {
                            emitter.onError(RuntimeException("Error reading objective", task.exception))
                        }
                        } catch (e: Exception) {
                            if (!emitter.isDisposed) emitter.onError(e)
                        }
                    }
                }
                catch (e: Exception) {
                    if (!emitter.isDisposed) {
                        emitter.onError(RuntimeException("Error reading objective", e))
                    }
                }
            }
    }

    /**
     * Null references become one empty list without any read. A non-null but empty list still goes
     * through retrieveCollections, which also yields an empty list.
     */
    private fun retrieveCollectionsOrEmpty(
        references: List<DocumentReference>?,
        objetiveTitle: String,
        objectiveId: String
    ): Observable<List<Collection>> = references?.let {
        retrieveCollections(it, objetiveTitle, objectiveId)
            .toObservable()
    } ?: Observable.just(listOf())

    private fun retrieveCollections(
        references: List<DocumentReference>,
        objetiveTitle: String,
        objectiveId: String
    ): Single<List<Collection>> {
        return Single
            .create { emitter ->
                try {
                    // index is the reference's position in the input list and is passed to the
                    // mapper, because the merged list below is ordered by completion rather than
                    // by input. Example: for references [a, b] where b answers first, the list is
                    // [b, a], with index 1 passed for b and 0 for a.
                    val requests = references.mapIndexed { index, reference ->
                        Single.create<Collection> { subscriber ->
                            reference
                                .get()
                                .addOnCompleteListener { collectionTask ->
                                    try {
                                        if (collectionTask.isSuccessful) {
                                            val collection =
                                                    collectionTask
                                                            .result
                                                            ?.toObject(CollectionData::class.java)
                                            if (collection != null) {
                                                subscriber.onSuccess(
                                                        CollectionDataMapper.map(
                                                                collection, objetiveTitle, objectiveId, index))
                                            } else if (!subscriber.isDisposed) {
                                                subscriber.onError(
                                                        RuntimeException(
                                                                "Collection doesn't exists: ${reference.path}", collectionTask.exception))
                                            }
                                        } else if (!subscriber.isDisposed) {
                                            subscriber.onError(
                                                    RuntimeException(
                                                            "Error reading collection: ${reference.path}", collectionTask.exception))
                                        }
                                    }
                                    catch (e: Exception) {
                                        if (!subscriber.isDisposed) {
                                            subscriber.onError(
                                                    RuntimeException("Error reading collection: ${reference.path}", e))
                                        }
                                    }
                                }
                        }
                    }

                    // merge subscribes to all requests at once, so the reads run in parallel. The
                    // first failed read fails the whole list.
                    Single.merge(requests)
                        .toList()
                        .subscribe(
                                { list -> emitter.onSuccess(list) },
                                { throwable ->
                                    if (!emitter.isDisposed) {
                                        emitter.onError(throwable)
                                    }
                                })
                } catch (exp: Exception) {
                    if (!emitter.isDisposed) {
                        emitter.onError(exp)
                    }
                }
            }
    }

    /**
     * Returns the list stored by getObjectivesWithCache, or null before the first fill or after
     * the 30-minute expiry.
     */
    override fun getCachedObjectives(): List<Objective>? {
        return objectivesCache.getIfPresent("objectives_cache_key")
    }

    /**
     * A cache hit emits at once on the subscribing thread. A miss collects getObjectives on the io
     * scheduler, delivers on the main thread, stores the list and then emits it. Errors are not
     * stored, so the next call retries. Two calls made before the first one fills the cache each
     * start their own read.
     */
    override fun getObjectivesWithCache(): Single<List<Objective>> {
        return Single
            .create { emitter ->
                val cached = objectivesCache.getIfPresent("objectives_cache_key")
                if (cached != null) {
                    emitter.onSuccess(cached)
                } else {
                    getObjectives()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .toList()
                        .subscribe({ objectives ->
                            objectivesCache.put("objectives_cache_key", objectives)
                            emitter.onSuccess(objectives)
                        }) { th ->
                            if (!emitter.isDisposed) {
                                emitter.onError(th)
                            }
                        }
                }
            }
    }

    /**
     * Each id resolves independently, and a failed lookup becomes an empty stream, so a missing
     * objective is dropped rather than ending the stream. Example: ids [a, b, c] with b missing
     * emit a with order 0 and c with order 2, in completion order. An empty id list completes
     * immediately.
     */
    override fun getObjectivesByIds(ids: List<String>): Observable<Objective> {
        return Observable.mergeDelayError(
            ids.mapIndexed { index, objectiveId ->
                getObjectiveById(objectiveId)
                    .map { objective ->
                        objective.apply { order = index }
                    }
                    .toObservable()
                    .onErrorResumeNext(Observable.empty())
            }
        )
    }

    /**
     * This method never fetches. It returns null when the cache is empty or expired, or when the
     * cached list has no objective with that id. If ids repeat, the first match in list order
     * wins.
     */
    override fun getCachedObjectiveById(objectiveId: String): Objective? {
        val cached = objectivesCache.getIfPresent("objectives_cache_key")
        return cached?.find { it.id == objectiveId }
    }
}
