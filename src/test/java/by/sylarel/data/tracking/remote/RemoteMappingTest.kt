package by.sylarel.data.tracking.remote

import by.sylarel.domain.tracking.status.TrackingStatus
import by.sylarel.domain.tracking.status.TrackingSubStatus
import org.junit.Assert.assertEquals
import org.junit.Test

class RemoteMappingTest {

    @Test
    fun statusFallbacks() {
        assertEquals(
            listOf(TrackingStatus.transit, TrackingStatus.deliveredForcibly, TrackingStatus.pending, TrackingStatus.pending, TrackingStatus.pending),
            listOf("transit", "delivered_forcibly", "deliveredForcibly", "", "lost").map(TrackingStatusMapper::statusByCode)
        )
        assertEquals(
            listOf(TrackingSubStatus.exception0010, TrackingSubStatus.deliveredForcibly, null, null),
            listOf("exception0010", "delivered_forcibly", "exception010", null).map(TrackingStatusMapper::subStatusByCode)
        )
        // In a history entry a missing status stays missing; an unknown one is pending.
        assertEquals(listOf(null, TrackingStatus.pending), listOf(null, "lost").map { TrackingHistoryRemote(status = it).toEntity().status })
    }

    @Test
    fun pictureGetsSchemeWhenMissing() {
        assertEquals(
            listOf("http://cdn.example.com/ups.png", "https://ups.com/a.png", "http://ups.com/a.png", null),
            listOf("//cdn.example.com/ups.png", "https://ups.com/a.png", "http://ups.com/a.png", null)
                .map { CarrierRemote(code = "ups", picture = it).toEntity().picture }
        )
    }
}
