/*
 * Holds carrier details and implements Parcelable by hand, writing the fields in a fixed order
 * that createFromParcel reads back in the same order.
 */
package by.sylarel.domain.tracking.entity

import android.os.Parcel
import android.os.Parcelable

data class CarrierEntity(
    val code: String,
    val name: String,
    val type: String,
    val homepage: String?,
    val picture: String?,
    val isSuggested: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeString(homepage)
        parcel.writeString(picture)
        // The Boolean is written as the int 1 or 0; reading treats any nonzero value as true.
        parcel.writeInt(if (isSuggested) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CarrierEntity> {
        override fun createFromParcel(parcel: Parcel): CarrierEntity {
            // The non-null asserts on the first three reads throw if the parcel holds null there,
            // so writer and reader order must stay aligned.
            return CarrierEntity(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CarrierEntity?> {
            return arrayOfNulls(size)
        }
    }
}
