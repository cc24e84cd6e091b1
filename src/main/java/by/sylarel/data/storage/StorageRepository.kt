/*
 * Holds a StorageInteractor created by configure, plus typed put/get extensions that JSON-encode
 * values with kotlinx.serialization before storing them as strings.
 */
package by.sylarel.data.storage

import android.content.Context
import by.sylarel.data.storage.data.LocalStorageDataSource
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

class StorageRepository {

    /**
     * Must be assigned through configure before first use, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var local: StorageInteractor

    fun configure(context: Context) {
        local = LocalStorageDataSource(context)
    }
}

suspend inline fun <reified T> StorageInteractor.put(key: String, data: T) {
    put(key, Json.encodeToString(serializer<T>(), data))
}

suspend inline fun <reified T> StorageInteractor.get(key: String): T? {
    val stringData = this.get(key)
    return stringData?.let { Json.decodeFromString(serializer<T>(), it) }
}
