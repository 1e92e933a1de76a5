/*
 * Stand-in for Cloud Firestore's Query, CollectionReference and DocumentReference
 * (com.google.firebase:firebase-firestore, not served here): equality and array-contains filters
 * over the documents FirebaseFirestore holds, and single-document reads.
 */
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val collectionPath: String,
    private val filters: List<(JsonObject) -> Boolean> = emptyList()
) {

    /**
     * Only a top-level field is matched, by comparing Gson JSON trees, whereas Firestore reads a
     * dotted field name as a path into nested maps.
     */
    fun whereEqualTo(field: String, value: Any?): Query =
        Query(firestore, collectionPath, filters + { doc: JsonObject -> doc.get(field) == toJson(value) })

    fun whereArrayContains(field: String, value: Any): Query =
        Query(firestore, collectionPath, filters + { doc: JsonObject ->
            (doc.get(field) as? JsonArray)?.contains(toJson(value)) == true
        })

    fun get(): Task<QuerySnapshot> {
        // Results keep file or insertion order, whereas Firestore orders query results by document
        // id by default; the task is already complete, with no server or cache read.
        val docs = firestore.documents[collectionPath].orEmpty()
            .filter { (_, doc) -> filters.all { it(doc) } }
            .map { (_, doc) -> DocumentSnapshot(firestore, doc) }
        return Tasks.forResult(QuerySnapshot(docs))
    }

    private fun toJson(value: Any?): JsonElement = firestore.gson.toJsonTree(value)
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) :
    Query(firestore, path) {

    fun document(documentPath: String): DocumentReference =
        DocumentReference(firestore, "$collectionPath/$documentPath")

    /** Stores the object's fields as a new document with a generated id. */
    fun add(data: Any): Task<DocumentReference> {
        val ref = document(java.util.UUID.randomUUID().toString().replace("-", "").take(20))
        firestore.documents.getOrPut(collectionPath) { linkedMapOf() }[ref.id] =
            firestore.gson.toJsonTree(data).asJsonObject
        return Tasks.forResult(ref)
    }
}

class DocumentReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {

    val id: String get() = path.substringAfterLast('/')

    fun get(): Task<DocumentSnapshot> =
        Tasks.forResult(DocumentSnapshot(firestore, firestore.documents[path.substringBeforeLast('/')]?.get(id)))
}
