/*
 * A named geographic point with an address and coordinates, passed between Android components as a
 * Parcel. writeToParcel writes three strings followed by latitude and longitude, and CREATOR reads
 * them back in the same order. All fields are non-null, so no presence flags are written.
 */
package by.sylarel.domain.tracking.entity

import android.os.Parcel
import android.os.Parcelable

data class TrackingGeoDataEntity(
    val id:String,
    val formattedAddress:String,
    val name:String,
    val latitude:Double,
    val longitude:Double
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrackingGeoDataEntity> =
            object : Parcelable.Creator<TrackingGeoDataEntity> {
                // Reads must follow the order of writeToParcel. Each string is cast to a non-null
                // String, so a null in the parcel would throw here.
                override fun createFromParcel(source: Parcel): TrackingGeoDataEntity {
                    return TrackingGeoDataEntity(
                        source.readString() as String,
                        source.readString() as String,
                        source.readString() as String,
                        source.readDouble(),
                        source.readDouble())
                }
                override fun newArray(size: Int): Array<TrackingGeoDataEntity?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(formattedAddress)
        dest.writeString(name)
        // Latitude is written before longitude. Swapping the two here but not in createFromParcel
        // would silently exchange the coordinates without any error.
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
    }
}
