/*
 * Declares a suspending string key-value store with one-shot reads and observable values.
 */
package by.sylarel.data.storage

import kotlinx.coroutines.flow.Flow

interface StorageInteractor {

    suspend fun put(key: String, data: String)

    suspend fun get(key: String): String?

    suspend fun <T> observe(key: String): Flow<String>
}
