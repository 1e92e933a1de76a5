/*
 * Stand-in for Cloud Firestore's DocumentSnapshot and QuerySnapshot
 * (com.google.firebase:firebase-firestore, not served here): a document's fields, mapped onto the
 * app's model classes by field name.
 */
package com.google.firebase.firestore

import com.google.gson.JsonObject

class DocumentSnapshot internal constructor(
    private val firestore: FirebaseFirestore,
    private val data: JsonObject?
) {
    /** Null when the document does not exist. */
    fun <T> toObject(valueType: Class<T>): T? = data?.let { firestore.gson.fromJson(it, valueType) }
}

class QuerySnapshot internal constructor(private val documents: List<DocumentSnapshot>) {

    fun <T> toObjects(clazz: Class<T>): List<T> = documents.mapNotNull { it.toObject(clazz) }
}
