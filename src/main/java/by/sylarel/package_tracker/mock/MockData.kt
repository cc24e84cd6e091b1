package by.sylarel.package_tracker.mock

import by.sylarel.domain.tracking.entity.TrackingGeoDataEntity

class MockData {
    /**
     * Three nearby points. Address and name repeat, so only placeId and the coordinates tell them
     * apart.
     */
    fun mockGeoData(): List<TrackingGeoDataEntity> = listOf(
        TrackingGeoDataEntity(
            placeId = "id",
            formattedAddress = "formattedAddress",
            name = "name",
            lat = -33.904438,
            lng = 151.249852
        ),
        TrackingGeoDataEntity(
            placeId = "id1",
            formattedAddress = "formattedAddress",
            name = "name",
            lat = -33.905823,
            lng = 151.252422
        ),
        TrackingGeoDataEntity(
            placeId = "id2",
            formattedAddress = "formattedAddress",
            name = "name",
            lat = -33.906823,
            lng = 151.262422
        )
    )
}
