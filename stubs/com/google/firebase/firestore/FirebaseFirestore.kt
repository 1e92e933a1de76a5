/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which no registry here
 * serves. It reads the documents of the content catalogue that ships with the app, the raw
 * resource res/raw/firestore.json ({"<collection>": {"<document id>": {fields}}}), keeps what
 * add() writes in memory, and answers reads and queries with completed Tasks.
 */
package com.google.firebase.firestore

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class FirebaseFirestore private constructor(private val context: Context) {

    var firestoreSettings: FirebaseFirestoreSettings = FirebaseFirestoreSettings.Builder().build()

    /** Maps documents to objects; a reference is stored as its path, "collection/id". */
    internal val gson: Gson = GsonBuilder()
        .registerTypeAdapter(DocumentReference::class.java, ReferenceAdapter())
        .create()

    private inner class ReferenceAdapter : JsonSerializer<DocumentReference>, JsonDeserializer<DocumentReference> {
        override fun serialize(src: DocumentReference, type: Type, context: JsonSerializationContext) =
            JsonPrimitive(src.path)

        override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext) =
            DocumentReference(this@FirebaseFirestore, json.asString)
    }

    /** Collection name to its documents by id, in file order. */
    internal val documents: MutableMap<String, MutableMap<String, JsonObject>> by lazy {
        val id = context.resources.getIdentifier("firestore", "raw", context.packageName)
        val store = mutableMapOf<String, MutableMap<String, JsonObject>>()
        if (id != 0) {
            val text = context.resources.openRawResource(id).bufferedReader().use { it.readText() }
            for ((collection, docs) in JsonParser.parseString(text).asJsonObject.entrySet()) {
                store[collection] = docs.asJsonObject.entrySet()
                    .associateTo(linkedMapOf()) { it.key to it.value.asJsonObject }
            }
        }
        store
    }

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

    companion object {
        private var instance: FirebaseFirestore? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseFirestore =
            instance ?: FirebaseFirestore(FirebaseApp.getInstance().applicationContext).also { instance = it }
    }
}

class FirebaseFirestoreSettings private constructor(val isPersistenceEnabled: Boolean) {
    class Builder {
        private var persistenceEnabled = true

        fun setPersistenceEnabled(enabled: Boolean): Builder = apply { persistenceEnabled = enabled }

        fun build() = FirebaseFirestoreSettings(persistenceEnabled)
    }
}
