/*
 * Supplies a fixed list of three tracking geo points with coordinates a few hundred metres apart,
 * for code that needs TrackingGeoDataEntity values without a real source.
 */
package by.sylarel.package_tracker.mock

import by.sylarel.domain.tracking.entity.TrackingGeoDataEntity

class MockData {
    /**
     * Each call builds a new list. The ids differ, but every entry has the same formattedAddress
     * and name, so anything keyed on those fields will see duplicates.
     */
    fun mockGeoData(): List<TrackingGeoDataEntity> = listOf(
        TrackingGeoDataEntity(
            id = "id",
            formattedAddress = "formattedAddress",
            name = "name",
            latitude = -33.904438,
            longitude = 151.249852
        ),
        TrackingGeoDataEntity(
            id = "id1",
            formattedAddress = "formattedAddress",
            name = "name",
            latitude = -33.905823,
            longitude = 151.252422
        ),
        TrackingGeoDataEntity(
            id = "id2",
            formattedAddress = "formattedAddress",
            name = "name",
            latitude = -33.906823,
            longitude = 151.262422
        )
    )
}
