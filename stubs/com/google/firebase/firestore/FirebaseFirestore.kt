// A stand-in for Cloud Firestore (com.google.firebase.firestore), written for this app from its
// callers; not the vendor's code. An in-memory document store for one process: documents are
// field maps, seeded at first use with a "carriers" collection from firestore/carriers.json.
// Tasks complete and listeners fire on the main looper.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import org.json.JSONArray
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

/** Runs [block] on the main looper and completes the task with its value or its exception. */
internal fun <T> onMainLooper(block: () -> T?): Task<T> {
    val source = TaskCompletionSource<T>()
    Handler(Looper.getMainLooper()).post {
        try {
            source.setResult(block())
        } catch (e: Exception) {
            source.setException(e)
        }
    }
    return source.task
}

class FirebaseFirestore private constructor() {

    // collection path -> document id -> fields
    private val collections = mutableMapOf<String, MutableMap<String, Map<String, Any?>>>()
    private val listeners = CopyOnWriteArrayList<Listener>()

    init {
        val text = javaClass.classLoader.getResourceAsStream("firestore/carriers.json").bufferedReader().use { it.readText() }
        val carriers = JSONArray(text)
        for (i in 0 until carriers.length()) {
            val carrier = carriers.getJSONObject(i)
            val code = carrier.getString("code")
            documents("carriers")[code] = carrier.keys().asSequence().associateWith { carrier.get(it) } + ("id" to code)
        }
    }

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    internal fun documents(path: String) = collections.getOrPut(path) { linkedMapOf() }

    /** Replaces the document by what [change] makes of it (null deletes), then fires the listeners it touches. */
    internal fun write(path: String, id: String, change: (Map<String, Any?>?) -> Map<String, Any?>?): Task<Void> = onMainLooper {
        val before = documents(path)[id]
        val after = change(before)
        if (after == null) documents(path).remove(id) else documents(path)[id] = after
        listeners.filter { it.path == path && (it.matches(id, before) || it.matches(id, after)) }
            .forEach { if (it in listeners) it.fire() }
        null
    }

    internal fun listen(path: String, matches: (String, Map<String, Any?>?) -> Boolean, fire: () -> Unit): ListenerRegistration {
        val listener = Listener(path, matches, fire)
        listeners.add(listener)
        Handler(Looper.getMainLooper()).post { if (listener in listeners) fire() }
        return ListenerRegistration { listeners.remove(listener) }
    }

    private class Listener(val path: String, val matches: (String, Map<String, Any?>?) -> Boolean, val fire: () -> Unit)

    companion object {
        private val shared by lazy { FirebaseFirestore() }

        @JvmStatic
        fun getInstance(): FirebaseFirestore = shared
    }
}

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val path: String,
    private val filters: List<Pair<String, Any?>> = emptyList(),
) {
    /** A null value matches a missing or null field. */
    fun whereEqualTo(field: String, value: Any?): Query = Query(firestore, path, filters + (field to encode(value)))

    fun get(): Task<QuerySnapshot> = onMainLooper { snapshot() }

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        firestore.listen(path, { _, fields -> matches(fields) }) { listener.onEvent(snapshot(), null) }

    private fun matches(fields: Map<String, Any?>?) = fields != null && filters.all { (field, value) -> fields[field] == value }

    private fun snapshot() = QuerySnapshot(firestore.documents(path).values.filter(::matches))
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) : Query(firestore, path) {

    fun document(documentPath: String) = DocumentReference(firestore, path, documentPath)
}

class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val path: String,
    private val id: String,
) {
    fun get(): Task<DocumentSnapshot> = onMainLooper { snapshot() }

    fun set(data: Any): Task<Void> {
        val fields = encodeObject(data)
        return firestore.write(path, id) { fields }
    }

    /** Merges the fields into the document; fails when there is no document. */
    fun update(data: Map<String, Any?>): Task<Void> {
        val fields = data.mapValues { encode(it.value) }
        return firestore.write(path, id) { before ->
            (before ?: throw FirebaseFirestoreException("NOT_FOUND: no document to update: $path/$id")) + fields
        }
    }

    fun delete(): Task<Void> = firestore.write(path, id) { null }

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        firestore.listen(path, { documentId, _ -> documentId == id }) { listener.onEvent(snapshot(), null) }

    private fun snapshot() = DocumentSnapshot(firestore.documents(path)[id])
}

class DocumentSnapshot internal constructor(private val fields: Map<String, Any?>?) {

    /** Null for a missing document. */
    fun <T> toObject(valueType: Class<T>): T? = fields?.let { decodeObject(it, valueType) }
}

class QuerySnapshot internal constructor(private val documents: List<Map<String, Any?>>) {

    val isEmpty: Boolean
        get() = documents.isEmpty()

    fun <T> toObjects(clazz: Class<T>): List<T> = documents.map { decodeObject(it, clazz) }
}

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class FirebaseFirestoreException internal constructor(message: String) : Exception(message)

data class GeoPoint(val latitude: Double, val longitude: Double) {
    init {
        require(latitude in -90.0..90.0) { "Latitude must be in the range of [-90, 90]" }
        require(longitude in -180.0..180.0) { "Longitude must be in the range of [-180, 180]" }
    }
}

// Objects are stored as maps of their instance fields, by field name.
private fun fieldsOf(type: Class<*>): List<Field> =
    generateSequence<Class<*>>(type) { it.superclass }
        .takeWhile { it != Any::class.java }
        .flatMap { it.declaredFields.asSequence() }
        .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic }
        .onEach { it.isAccessible = true }
        .toList()

private fun encodeObject(value: Any): Map<String, Any?> = fieldsOf(value.javaClass).associate { it.name to encode(it.get(value)) }

/**
 * In this stub, map keys are turned into strings with toString and a list may hold lists, whereas
 * Firestore rejects maps whose keys are not strings and also rejects nested arrays.
 */
private fun encode(value: Any?): Any? = when (value) {
    null, is String, is Number, is Boolean, is GeoPoint -> value
    is Date -> Date(value.time)
    is Map<*, *> -> value.entries.associate { it.key.toString() to encode(it.value) }
    is Collection<*> -> value.map(::encode)
    else -> encodeObject(value)
}

private fun <T> decodeObject(fields: Map<*, *>, type: Class<T>): T {
    val instance = type.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
    fieldsOf(type).filter { fields.containsKey(it.name) }.forEach { it.set(instance, decode(fields[it.name], it.genericType)) }
    return instance
}

private fun decode(value: Any?, type: Type): Any? {
    val raw = (if (type is ParameterizedType) type.rawType else type) as Class<*>
    return when {
        value == null -> null
        raw == Int::class.java || raw == Int::class.javaObjectType -> (value as Number).toInt()
        raw == Long::class.java || raw == Long::class.javaObjectType -> (value as Number).toLong()
        raw == Double::class.java || raw == Double::class.javaObjectType -> (value as Number).toDouble()
        value is Date -> Date(value.time)
        value is List<*> -> {
            val item = (type as ParameterizedType).actualTypeArguments[0]
            value.map { decode(it, if (item is WildcardType) item.upperBounds[0] else item) }
        }
        value is Map<*, *> -> decodeObject(value, raw)
        else -> value
    }
}
