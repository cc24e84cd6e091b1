/*
 * Carries the input for adding a tracking; id defaults to a fresh random UUID string.
 */
package by.sylarel.domain.tracking.entity

import java.util.UUID

data class TrackingAddEntity(
    val id: String = UUID.randomUUID().toString(),
    val number: String,
    val carrierName: String,
    val title: String?
)
