package by.sylarel.data.storage

import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

suspend inline fun <reified T> StorageInteractor.put(key: String, data: T) {
    put(key, Json.encodeToString(serializer<T>(), data))
}

suspend inline fun <reified T> StorageInteractor.get(key: String): T? {
    val stringData = this.get(key)
    // A missing key gives null, but stored text that does not parse as T throws.
    return stringData?.let { Json.decodeFromString(serializer<T>(), it) }
}
