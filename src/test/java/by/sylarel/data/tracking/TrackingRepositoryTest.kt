package by.sylarel.data.tracking

import by.sylarel.data.DataRepository
import by.sylarel.domain.base.DataResult
import by.sylarel.domain.tracking.LimitedSubscriptionException
import by.sylarel.domain.tracking.entity.CarrierInfoEntity
import by.sylarel.domain.tracking.entity.TrackingAddEntity
import by.sylarel.domain.tracking.entity.TrackingEntity
import by.sylarel.domain.tracking.entity.TrackingHistoryEntity
import by.sylarel.domain.tracking.status.TrackingStatus
import by.sylarel.domain.tracking.status.TrackingStatus.*
import by.sylarel.domain.tracking.status.TrackingSubStatus
import by.sylarel.domain.tracking.status.TrackingSubStatus.*
import by.sylarel.package_tracker.AppTest
import com.google.firebase.firestore.FirebaseFirestore
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class TrackingRepositoryTest : AppTest() {

    private val repository get() = DataRepository.tracking

    /** The list as the list screen receives it (which also fills the repository's cache). */
    private fun trackings() = (call { repository.fetch().first() } as DataResult.Success).data

    private fun add(number: String) = call { repository.add(TrackingAddEntity(number = number, carrierName = "UPS", title = ""), false) }

    private fun trackingsCollection() = FirebaseFirestore.getInstance().collection("trackings")

    private fun tracking(id: String) = (call { repository.subscribeTrackingById(id).first() } as DataResult.Success).data


    @Test
    fun duplicateBeforeLimitAndSpacesStripped() {
        idle()
        val id = addTracking("AB 123 45", "UPS", rewarded = true)
        assertEquals("AB12345", trackings().single { it.id == id }.number)
        // The free plan's limit applies now, but a duplicate gives the existing tracking.
        assertEquals(DataResult.success(id), add("AB12345"))
        assertEquals(DataResult.success(id), add("AB 123 45"))
        assertTrue((add("ZZ99999") as DataResult.Failure).e is LimitedSubscriptionException)
    }

    @Test
    fun orderedByStatusThenCreation() {
        idle()
        val now = System.currentTimeMillis()
        fun stored(status: String, minutesAgo: Long) = addTracking("N$status$minutesAgo", "UPS", rewarded = true)
            .also { id -> call { trackingsCollection().document(id).update(mapOf("status" to status, "createdAt" to Date(now - minutesAgo * 60_000))).await() } }
        val ids = listOf(stored("transit", 1), stored("delivered", 9), stored("pending", 2), stored("transit", 3))
        assertEquals(listOf(ids[2], ids[3], ids[0], ids[1]), trackings().map { it.id }.filter { it in ids })
    }

    @Test
    fun unMarkRestoresNewestHistoryStatus() {
        idle()
        val delivered = tracking(addTracking("UM12345", "UPS", rewarded = true))
        fun info(vararg newestFirst: Pair<TrackingStatus?, TrackingSubStatus?>) = CarrierInfoEntity(null, null, null, null,
            newestFirst.mapIndexed { i, (status, sub) -> TrackingHistoryEntity("", Date(1_000_000L - i), "", status, sub, null) })
        fun unMark(origin: CarrierInfoEntity?, destination: CarrierInfoEntity?): Pair<TrackingStatus, TrackingSubStatus?> {
            call { repository.unMarkAsDelivered(delivered.copy(originInfo = origin, destinationInfo = destination)) }
            return tracking(delivered.id).let { it.status to it.subStatus }
        }
        assertEquals(transit to transit002, unMark(info(transit to transit002, pending to null), info(TrackingStatus.delivered to delivered001)))
        assertEquals(exception to exception008, unMark(info(), info(exception to exception008, transit to transit001)))
        assertEquals(undelivered to exception009, unMark(info(undelivered to null), info(exception to exception009)))
        assertEquals(transit to transit001, unMark(null, null))
    }
}
