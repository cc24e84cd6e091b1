/*
 * Holds one tracking history event and makes it Parcelable by hand. writeToParcel writes the
 * fields in a fixed order, putting an int flag before each nullable field (0 for null, 1 followed
 * by the value). CREATOR.createFromParcel reads them back in the same order, so both sides must
 * change together.
 */
package by.sylarel.domain.tracking.entity

import android.os.Parcel
import android.os.Parcelable
import by.sylarel.domain.tracking.status.TrackingStatus
import by.sylarel.domain.tracking.status.TrackingSubStatus
import java.util.Date

data class TrackingHistoryEntity(
    val statusDescription: String,
    val date: Date,
    val details: String,
    val status: TrackingStatus?,
    val subStatus: TrackingSubStatus?,
    val geoData: TrackingGeoDataEntity?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(statusDescription)
        parcel.writeSerializable(date)
        parcel.writeString(details)

        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Enums travel as their constant name, and valueOf on the read side throws
            // IllegalArgumentException if that name no longer exists in the enum.
            parcel.writeString(status.name)
        }

        if (subStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(subStatus.name)
        }

        if (geoData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Geo data is written inline into the same parcel, so TrackingGeoDataEntity.CREATOR
            // must read exactly what its writeToParcel wrote.
            geoData.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<TrackingHistoryEntity> {
        override fun createFromParcel(parcel: Parcel): TrackingHistoryEntity {
            return TrackingHistoryEntity(
                parcel.readString()!!, parcel.readSerializable() as Date, parcel.readString()!!,
                if (parcel.readInt() == 0) null else TrackingStatus.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else TrackingSubStatus.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else TrackingGeoDataEntity.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TrackingHistoryEntity?> {
            return arrayOfNulls(size)
        }
    }
}
