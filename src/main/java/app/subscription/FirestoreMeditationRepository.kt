/*
 * Reads meditation documents from Firestore and turns them into domain Meditation objects,
 * exposing each read as an RxJava Single. Every fetch wraps a Firestore task callback in
 * Single.create. List fetches build one inner Single per document and combine them with
 * Single.merge, which subscribes to all of them at once, so results arrive in completion order,
 * not request order. getMeditation puts a Guava in-memory cache in front of getMeditations, and
 * that cache is the only state the instance keeps besides the Firestore handle. Failed tasks,
 * missing documents and exceptions thrown inside callbacks all end as onError on the emitter that
 * was waiting.
 */
package app.subscription

import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.google.firebase.firestore.FirebaseFirestore
import com.drabeza.meditation.vivo.data.model.MeditationData
import com.drabeza.meditation.vivo.data.model.PopularData
import com.drabeza.meditation.vivo.domain.model.Meditation
import app.repository.MeditationsRepository
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import mapper.MeditationDataMapper

/**
 * Implements MeditationsRepository on top of the injected Firestore instance; every query here
 * targets a top-level collection by a fixed name.
 */
class FirestoreMeditationRepository(private val firestore: FirebaseFirestore) :
    MeditationsRepository {

    /**
     * Details are kept 30 minutes after being written, and at most 100 entries are held. Only
     * getMeditation reads or fills this cache.
     */
    private val meditationDetailsCache : Cache<String, Meditation> = CacheBuilder.newBuilder()
        .expireAfterWrite(30, TimeUnit.MINUTES)
        .maximumSize(100)
        .build()

    /**
     * Loads each id from the "meditations" collection and maps it with the caller's collection and
     * objective values. An empty id list yields a successful empty list, because merging no
     * Singles completes at once and toList then emits an empty list.
     */
    override fun getMeditations(
        meditationIds: List<String>,
        collectionName: String,
        collectionId: String,
        objectiveId: String
    ): Single<List<Meditation>> {
        return Single.create { mainEmitter ->
            try {
                // The index handed to the mapper is the id's position in meditationIds, so it
                // stays the request position even though the emitted list follows arrival order.
                val singles = meditationIds.mapIndexed { index, id ->
                    val meditationsRef = firestore.collection("meditations").document(id)
                    // Single.create is lazy, so the document get is only issued when merge
                    // subscribes to this inner Single.
                    Single.create<Meditation> { singleEmitter ->
                        meditationsRef
                            .get()
                            .addOnCompleteListener { task ->
                                try {
                                    if (task.isSuccessful) {
                                        // A null task result and toObject returning null for a
                                        // missing document both fall into the not-found branch
                                        // below.
                                        val meditationData = task.result?.toObject(
                                            MeditationData::class.java
                                        )
                                        if (meditationData != null) {
                                            val meditation = MeditationDataMapper.map(
                                                meditationData,
                                                collectionName,
                                                collectionId,
                                                index,
                                                objectiveId = objectiveId
                                            )
                                            singleEmitter.onSuccess(meditation)
                                        } else {
                                            // In RxJava, onError on a disposed emitter is routed
                                            // to the global undeliverable-error handler, which is
                                            // why each error path checks isDisposed first;
                                            // onSuccess after disposal is simply dropped.
                                            if (!singleEmitter.isDisposed) {
                                                // The task succeeded here, so task.exception is null
                                                // and the error carries no cause.
                                                singleEmitter.onError(
                                                    RuntimeException(
                                                        "Meditation not found: $id",
                                                        task.exception
                                                    )
                                                )
                                            }
                                        }
                                    } else {
                                        // A failed read keeps the Firestore exception as the
                                        // cause, with the id in the message.
                                        if (!singleEmitter.isDisposed) {
                                            singleEmitter.onError(
                                                RuntimeException(
                                                    "Error reading meditation: $id",
                                                    task.exception
                                                )
                                            )
                                        }
                                    }
                                } catch (e: Exception) {
                                    // Catches exceptions thrown while deserializing or mapping,
                                    // which would otherwise escape the Firestore listener instead
                                    // of reaching the Single.
                                    if (!singleEmitter.isDisposed) {
                                        singleEmitter.onError(
                                            RuntimeException(
                                                "Error reading meditation: $id",
                                                e
                                            )
                                        )
                                    }
                                }
                            }
                    }
                }
                // Merge does not delay errors: the first inner failure cancels the others and
                // fails the whole list. For ids [a, b] where b loads first, the list is [b, a].
                Single.merge(singles).toList().subscribe(
                    {
                        mainEmitter.onSuccess(it)
                    },
                    {
                        if (!mainEmitter.isDisposed) {
                            mainEmitter.onError(it)
                        }
                    })
            } catch (e: Exception) {
                // Catches only synchronous failures while building the inner Singles or
                // subscribing, not the asynchronous read results.
                if (!mainEmitter.isDisposed) {
                    mainEmitter.onError(e)
                }
            }
        }
    }

    /**
     * Serves a cached Meditation when present; otherwise fetches that single id and stores the
     * result.
     */
    override fun getMeditation(
        meditationId: String
    ): Single<Meditation> {
        // The callable turns a cache miss into an error, and onErrorResumeNext switches to the
        // fetch on any error. The fallback Single is built at call time but reads nothing until
        // subscribed. It passes empty strings for the collection fields and objectiveId, so cached
        // entries carry those empty values. first() is safe here because one id yields either one
        // element or an error.
        return Single.fromCallable { meditationDetailsCache.getIfPresent(meditationId.getMeditationDetailsCacheKey()) ?: throw Exception("Meditation not present on cache") }
            .onErrorResumeNext(
                getMeditations(listOf(meditationId), "", "", "")
                    .flatMap { Single.just(it.first()) }
                    .doAfterSuccess { meditation ->
                        meditationDetailsCache.put(meditationId.getMeditationDetailsCacheKey(), meditation)
                    }
            )
    }

    /**
     * Prefixes the id to form the cache key, so the id "abc" becomes
     * "meditation_details_cache_abc".
     */
    private fun String.getMeditationDetailsCacheKey() =
        "meditation_details_cache_${this}"

    /**
     * Queries "populars" for entries whose objectiveId matches, then loads each entry's meditation
     * by meditationId. Each one is mapped with the entry's collection name and id, or empty
     * strings, and with its position in the query result.
     */
    override fun fetchPopulars(
        objectiveId: String
    ): Single<List<Meditation>> {
        return Single.create { emitter ->
            try {
                // Synchronous exceptions from building the query are caught below; failures inside
                // the listener are handled by the inner try.
                firestore.collection("populars")
                    .whereEqualTo("objectiveId", objectiveId)
                    .get()
                    .addOnCompleteListener { task ->
                        try {
                        if (task.isSuccessful) {

                            // toObjects maps every query document, so an empty query result gives
                            // an empty list, which ends as a successful empty result.
                            val popularDataList = task.result?.toObjects(PopularData::class.java)
                            val singles = popularDataList?.mapIndexed { index, popularData ->

                                Single.create<Meditation> { singleEmitter ->
                                    if (popularData.meditationId != null) {
                                        // Each meditation read starts only when merge subscribes,
                                        // and all of them run at the same time.
                                        firestore.collection("meditations")
                                            .document(popularData.meditationId)
                                            .get()
                                            .addOnCompleteListener { meditationTask ->
                                                try {
                                                if (meditationTask.isSuccessful) {
                                                    val meditationData = meditationTask.result?.toObject(
                                                        MeditationData::class.java
                                                    )
                                                    // A meditation document that is missing, or that
                                                    // cannot be deserialized to null-free data, fails
                                                    // this entry and, through merge, the whole list.
                                                    if (meditationData != null) {
                                                        singleEmitter.onSuccess(
                                                            MeditationDataMapper.map(
                                                                meditationData,
                                                                popularData.collectionName ?: "",
                                                                popularData.collectionId ?: "",
                                                                index,
                                                                objectiveId = objectiveId
                                                            )
                                                        )
                                                    } else {
                                                        singleEmitter.onError(
                                                            RuntimeException(
                                                                "Meditation not found: ${popularData?.meditationId}"
                                                            )
                                                        )
                                                    }
                                                } else {
                                                    singleEmitter.onError(
                                                        RuntimeException(
                                                            "Error reading populars: $objectiveId",
                                                            meditationTask.exception
                                                        )
                                                    )
                                                }
                                                } catch (e: Exception) {
                                                    // Exceptions from mapping are passed on unwrapped,
                                                    // unlike getMeditations, which wraps them.
                                                    if (!singleEmitter.isDisposed) singleEmitter.onError(e)
                                                }
                                            }
                                    } else {
                                        // An entry without meditationId fails the list. task is
                                        // the query task that succeeded, so its exception is null
                                        // here.
                                        singleEmitter.onError(
                                            RuntimeException(
                                                "Error reading populars: $objectiveId",
                                                task.exception
                                            )
                                        )
                                    }
                                }
                            }
                            // As in getMeditations, one failed entry cancels the remaining reads
                            // and fails the result.
                            Single.merge(singles).toList().subscribe({
                                emitter.onSuccess(it)
                            },
                            {
                                if (!emitter.isDisposed) emitter.onError(it)
                            }
                            )
                        } else {
                            emitter.onError(
                                RuntimeException(
                                    "Error reading populars: $objectiveId",
                                    task.exception
                                )
                            )
                        }
                        } catch (e: Exception) {
                            // Also catches exceptions thrown while merging or subscribing inside
                            // the listener.
                            if (!emitter.isDisposed) emitter.onError(e)
                        }
                    }
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    /**
     * Matches the lowercased tag exactly against the "tags" array field, so "Sleep" queries
     * "sleep" and only stored lowercase values match.
     */
    override fun fetchMeditationsByTag(
        tag: String
    ) : Single<List<Meditation>> {
        return Single.create { emitter ->
            firestore.collection("meditations")
                .whereArrayContains("tags", tag.lowercase())
                .get()
                .addOnCompleteListener { task ->
                    try {
                        if (task.isSuccessful) {
                            val meditationDataList =
                                task.result?.toObjects(MeditationData::class.java)
                            if (meditationDataList != null) {
                                // Every result is mapped with empty collection fields and
                                // objectiveId and index 0, so positions are not recorded. An empty
                                // match gives an empty list, not an error.
                                emitter.onSuccess(meditationDataList.map {
                                    MeditationDataMapper.map(it, "", "", 0, "")
                                })
                            } else {
                                // Reached only when the task result itself is null.
                                emitter.onError(Exception("Meditations not found"))
                            }
                        } else {
                            emitter.onError(Exception("Error reading collections"))
                        }
                    } catch (e: Exception) {
                        // The original exception is dropped here, so a mapping failure gives the
                        // same message as a failed query.
                        emitter.onError(Exception("Error reading collections"))
                    }
                }
        }
    }

    /**
     * Reads the whole "highlights" collection with the PopularData shape and resolves each entry's
     * meditation, emitting the first that loads.
     */
    override fun fetchWeeklyMeditation(): Single<Meditation> {
        return Single.create { emitter ->
            try {
                firestore.collection("highlights")
                    .get()
                    .addOnCompleteListener { task ->
                        try {
                        if (task.isSuccessful) {

                            // Highlights are read with the same model as populars, and the fields
                            // used are meditationId, objectiveId, collectionName and collectionId.
                            val highlightDataList = task.result?.toObjects(PopularData::class.java)
                            val singles = highlightDataList?.mapIndexed { index, highlightData ->

                                Single.create<Meditation> { singleEmitter ->
                                    if (highlightData.meditationId != null) {
                                        firestore.collection("meditations")
                                            .document(highlightData.meditationId)
                                            .get()
                                            .addOnCompleteListener { meditationTask ->
                                                try {
                                                if (meditationTask.isSuccessful) {
                                                    val meditationData = meditationTask.result?.toObject(
                                                        MeditationData::class.java
                                                    )
                                                    // Unlike fetchPopulars, the objectiveId comes from
                                                    // each highlight entry, and an entry without one is
                                                    // reported the same way as a missing meditation.
                                                    val objectiveId = highlightData.objectiveId
                                                    if (meditationData != null && objectiveId != null) {
                                                        singleEmitter.onSuccess(
                                                            MeditationDataMapper.map(
                                                                meditationData,
                                                                highlightData.collectionName ?: "",
                                                                highlightData.collectionId ?: "",
                                                                index,
                                                                objectiveId
                                                            )
                                                        )
                                                    } else {
                                                        singleEmitter.onError(
                                                            RuntimeException(
                                                                "Meditation not found: ${highlightData?.meditationId}"
                                                            )
                                                        )
                                                    }
                                                } else {
                                                    singleEmitter.onError(
                                                        RuntimeException(
                                                            "Error reading highlights",
                                                            meditationTask.exception
                                                        )
                                                    )
                                                }
                                                } catch (e: Exception) {
                                                    if (!singleEmitter.isDisposed) singleEmitter.onError(e)
                                                }
                                            }
                                    } else {
                                        // A highlight without meditationId fails its inner Single.
                                        // If that happens before any other load succeeds, the
                                        // whole fetch fails.
                                        singleEmitter.onError(
                                            RuntimeException(
                                                "Error reading highlights",
                                                task.exception
                                            )
                                        )
                                    }
                                }
                            }
                            // Only the first meditation that loads is delivered by the emitter;
                            // with no highlight at all the fetch fails.
                            Single.merge(singles).subscribe(
                                {
                                    // After this first success the emitter is disposed, so the
                                    // later items that merge emits are dropped.
                                    emitter.onSuccess(it)
                                },
                                {
                                    // Errors that arrive after a success are suppressed by the
                                    // disposal check. An error before any success fails the fetch
                                    // and cancels the other reads.
                                    if (!emitter.isDisposed) emitter.onError(it)
                                },
                                {
                                    // Merge also completes after all items succeed, but by then
                                    // the emitter is disposed, so this error only surfaces when
                                    // there were no highlights.
                                    if (!emitter.isDisposed) emitter.onError(NoSuchElementException("No highlights"))
                                }
                            )
                        } else {
                            emitter.onError(
                                RuntimeException(
                                    "Error reading highlights",
                                    task.exception
                                )
                            )
                        }
                        } catch (e: Exception) {
                            if (!emitter.isDisposed) emitter.onError(e)
                        }
                    }
            } catch (e: Exception) {
                // Covers only synchronous failures while building or starting the highlights
                // query.
                emitter.onError(e)
            }
        }
    }
}
