package by.sylarel.data.rate

import by.sylarel.data.DataRepository
import by.sylarel.package_tracker.AppTest
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test

class RateRepositoryTest : AppTest() {

    private fun store(key: String, value: Long) = call { DataRepository.storage.local.put(key, "$value") }

    /** Whether the rate flow runs at the given launch count. */
    private fun ratesAt(launches: Long): Boolean {
        store("count_start_app_key", launches)
        return call { DataRepository.rate.shouldRateApp() }
    }

    private fun rateDate(daysAgo: Long) = store("last_rate_date_key", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo))


    @Test
    fun milestonesAndSevenDayWait() {
        idle()
        assertEquals(listOf(false, false, false, false), listOf(1L, 2, 4, 99).map(::ratesAt))
        assertEquals(listOf(true, true, true, true, true, true), listOf(3L, 5, 10, 20, 50, 100).map(::ratesAt))
        // The 100th launch rated, so nothing prompts within seven days.
        assertEquals(listOf(false, false), listOf(3L, 200).map(::ratesAt))
        rateDate(6)
        assertEquals(false, ratesAt(5))
        rateDate(8)
        assertEquals(true, ratesAt(5))
        // Launches are counted from the stored count.
        store("count_start_app_key", 4)
        call { DataRepository.rate.configure() }
        assertEquals(true, call { DataRepository.rate.shouldRateApp() })
    }
}
