package by.sylarel.data.storage

import android.content.Context
import by.sylarel.data.storage.data.LocalStorageDataSource

class StorageRepository {

    /**
     * Accessing this before configure throws UninitializedPropertyAccessException.
     */
    lateinit var local: StorageInteractor

    fun configure(context: Context) {
        local = LocalStorageDataSource(context)
    }
}
