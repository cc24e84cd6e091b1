package by.sylarel.domain

import android.content.Context

/**
 * What DataInteractor.configure needs from the app; the application context is enough.
 */
class DataConfig(val context: Context)
