/*
 * Implements StorageInteractor over a Preferences DataStore, storing each key as a string
 * preference. Writes run through a transactional edit, get reads one snapshot, and observe maps
 * every emitted snapshot to that key's value.
 */
package by.sylarel.data.storage.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import by.sylarel.data.storage.StorageInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class LocalStorageDataSource(private val context: Context) : StorageInteractor {

    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = LOCAL_STORAGE_DB)

    override suspend fun put(key: String, data: String) {
        val dataKey = stringPreferencesKey(key)
        context.dataStore.edit {
            it[dataKey] = data
        }
    }

    override suspend fun get(key: String): String? {
        val dataKey = stringPreferencesKey(key)
        // first() takes only the current snapshot and stops collecting, so the result reflects the
        // store at call time.
        val preferences = context.dataStore.data.first()
        return preferences[dataKey]
    }

    override suspend fun <T> observe(key: String): Flow<String> {
        val dataKey = stringPreferencesKey(key)
        val preferences = context.dataStore.data
        return preferences.map {
            // An absent key is emitted as an empty string instead of null.
            it[dataKey] ?: ""
        }
    }

    companion object {
        private const val LOCAL_STORAGE_DB = "by.sylarel.local_storage"
    }
}
