/*
 * Maps carriers between the serializable remote model and the domain entity. Converting to the
 * entity drops id and adjusts the picture link, while converting from an entity reuses code as id.
 */
package by.sylarel.data.tracking.remote

import by.sylarel.domain.tracking.entity.CarrierEntity
import kotlinx.serialization.Serializable

@Serializable
data class CarrierRemote(
    val id: String = "",
    val code: String = "",
    val name: String = "",
    val type: String = "",
    val homepage: String? = null,
    val picture: String? = null
) {
    fun toEntity(): CarrierEntity {
        return CarrierEntity(
            code = this.code,
            name = this.name,
            type = this.type,
            homepage = this.homepage,
            picture = getPicture(picture)
        )
    }

    // Picture links without a scheme get "http:" prepended
    private fun getPicture(picture: String?): String? {
        return if (picture == null) {
            null
        } else {
            if (picture.startsWith("http")) {
                picture
            } else {
                "http:$picture"
            }
        }
    }

    companion object {
        fun from(entity: CarrierEntity): CarrierRemote {
            return CarrierRemote(
                id = entity.code,
                code = entity.code,
                name = entity.name,
                type = entity.type,
                homepage = entity.homepage,
                picture = entity.picture
            )
        }
    }
}
