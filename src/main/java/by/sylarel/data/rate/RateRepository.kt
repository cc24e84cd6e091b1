/*
 * Decides when to ask for an app rating from a launch count and a last-prompt time, both kept as
 * JSON-encoded longs in local storage. configure increments the launch counter, and shouldRateApp
 * reads it.
 */
package by.sylarel.data.rate

import by.sylarel.data.DataRepository
import by.sylarel.data.storage.StorageInteractor
import by.sylarel.domain.rate.RateInteractor
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

class RateRepository : RateInteractor {

    companion object {
        private const val COUNT_START_APP_KEY = "count_start_app_key"
        private const val LAST_RATE_DATE_KEY = "last_rate_date_key"
    }

    private val storage: StorageInteractor by lazy {
        DataRepository.storage.local
    }

    /**
     * A missing counter reads as 0, so the first launch stores 1.
     */
    override suspend fun configure() {
        val countStartApp = storage.get(COUNT_START_APP_KEY)
            ?.let { Json.decodeFromString(serializer<Long>(), it) } ?: 0

        storage.put(COUNT_START_APP_KEY, Json.encodeToString(serializer<Long>(), countStartApp + 1))
    }

    override suspend fun shouldRateApp(): Boolean {
        val lastRateDate = storage.get(LAST_RATE_DATE_KEY)
            ?.let { Json.decodeFromString(serializer<Long>(), it) } ?: 0
        // With no stored date, lastRateDate is 0, so since counts days from the epoch and passes
        // the 7-day gate.
        val since: Long = TimeUnit.DAYS.convert(Date().time - lastRateDate, TimeUnit.MILLISECONDS)

        if (since < 7) return false

        val countStartApp = storage.get(COUNT_START_APP_KEY)
            ?.let { Json.decodeFromString(serializer<Long>(), it) } ?: 0

        // Fixed launch milestones prompt without recording the rate date
        if (countStartApp in listOf(3L, 5, 10, 20, 50, 56)) return true

        // For example, launch 200 prompts and records the current time, which blocks prompts for
        // the next 7 days.
        val shouldRate = countStartApp % 100 == 0L

        if (shouldRate) {
            storage.put(LAST_RATE_DATE_KEY, Json.encodeToString(serializer<Long>(), Date().time))
        }

        return shouldRate
    }
}
