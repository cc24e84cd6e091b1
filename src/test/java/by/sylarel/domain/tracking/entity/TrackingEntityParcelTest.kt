package by.sylarel.domain.tracking.entity

import android.app.Application
import android.os.Parcel
import by.sylarel.domain.tracking.status.TrackingStatus
import by.sylarel.domain.tracking.status.TrackingSubStatus
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrackingEntityParcelTest {

    private fun roundTrip(entity: TrackingEntity): TrackingEntity {
        val parcel = Parcel.obtain()
        parcel.writeParcelable(entity, 0)
        parcel.setDataPosition(0)
        return parcel.readParcelable<TrackingEntity>(TrackingEntity::class.java.classLoader)!!.also { parcel.recycle() }
    }

    @Test
    fun roundTripWithAndWithoutNullableParts() {
        val history = listOf(
            TrackingHistoryEntity("Arrived", Date(3_000), "Minsk hub", TrackingStatus.transit, TrackingSubStatus.transit002,
                TrackingGeoDataEntity("p1", "Minsk, Belarus", "Minsk", 53.9, 27.56)),
            TrackingHistoryEntity("Accepted", Date(2_000), "", null, null, null),
        )
        val full = TrackingEntity("t1", "u1", "RR123456789BY", CarrierEntity("belpost", "Belpost", "globalpost", "https://belpost.by", "http://b/p.png", true),
            TrackingStatus.deliveredForcibly, TrackingSubStatus.exception0010, "BY", "Gift",
            CarrierInfoEntity("R1", "https://belpost.by/t", "+375", "belpost", history),
            CarrierInfoEntity(null, null, null, null, emptyList()),
            4, Date(1_000), Date(5_000), Date(6_000), isOwner = true, isRewardedAds = false)
        val bare = full.copy(carrier = CarrierEntity("ups", "UPS", "express", null, null), subStatus = null, destinationCode = null,
            originInfo = null, destinationInfo = null, deletedAt = null, isOwner = false, isRewardedAds = true)
        assertEquals(listOf(full, bare), listOf(full, bare).map(::roundTrip))
    }
}
