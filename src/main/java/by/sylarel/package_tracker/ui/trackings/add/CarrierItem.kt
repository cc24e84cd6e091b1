/*
 * Maps a domain carrier entity into a UI item that the auto-complete list can match against typed
 * text.
 */
package by.sylarel.package_tracker.ui.trackings.add

import by.sylarel.domain.tracking.entity.CarrierEntity
import by.sylarel.package_tracker.ui.views.autocomplete.AutoCompleteEntity

data class CarrierItem(
    val name: String,
    val code: String,
    val picture: String?,
    val isSuggested: Boolean
) : AutoCompleteEntity {

    companion object {
        fun from(entity: CarrierEntity): CarrierItem {
            return CarrierItem(
                name = entity.name,
                code = entity.code,
                picture = entity.picture,
                isSuggested = entity.isSuggested
            )
        }
    }

    /**
     * Case-insensitive substring match on the name only, so "ups" matches "UPS Freight"; an empty
     * query matches every carrier.
     */
    override fun filter(query: String): Boolean {
        return name.lowercase().contains(query.lowercase())
    }
}
