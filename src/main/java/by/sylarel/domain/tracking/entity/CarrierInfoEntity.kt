/*
 * Holds carrier reference data plus a history list, parcelled by hand with the history written as
 * a count followed by each entry.
 */
package by.sylarel.domain.tracking.entity

import android.os.Parcel
import android.os.Parcelable

data class CarrierInfoEntity(
    val referenceNumber: String?,
    val url: String?,
    val phone: String?,
    val carrierCode: String?,
    val history: List<TrackingHistoryEntity>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(referenceNumber)
        parcel.writeString(url)
        parcel.writeString(phone)
        parcel.writeString(carrierCode)
        // Writing the size first tells createFromParcel how many entries follow, e.g. 3 and then
        // three entries.
        parcel.writeInt(history.size)
        // Each entry writes itself inline, so it must be read back through
        // TrackingHistoryEntity.CREATOR in the same order.
        history.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CarrierInfoEntity> {
        override fun createFromParcel(parcel: Parcel): CarrierInfoEntity {
            // All four strings are nullable, so they are read without asserts.
            return CarrierInfoEntity(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { size ->
                    List(size) { TrackingHistoryEntity.CREATOR.createFromParcel(parcel) }
                }
            )
        }

        override fun newArray(size: Int): Array<CarrierInfoEntity?> {
            return arrayOfNulls(size)
        }
    }
}
