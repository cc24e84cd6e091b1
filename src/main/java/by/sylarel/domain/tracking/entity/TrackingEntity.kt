/*
 * A tracked shipment record that can be flattened into an Android Parcel and rebuilt from one.
 * writeToParcel writes the fields in a fixed order and hands the carrier and the origin and
 * destination info to their own writeToParcel. CREATOR.createFromParcel reads them back in exactly
 * the same order, so any change to one side must be mirrored in the other. Nullable nested values
 * and the sub-status are preceded by an int flag (1 present, 0 absent), enums travel as their
 * names, and dates go through Java serialization.
 */
package by.sylarel.domain.tracking.entity

import android.os.Parcel
import android.os.Parcelable
import by.sylarel.domain.tracking.status.TrackingStatus
import by.sylarel.domain.tracking.status.TrackingSubStatus
import java.util.Date

data class TrackingEntity(val id: String,
                          val userId: String,
                          val number: String,
                          val carrier: CarrierEntity,
                          val status:TrackingStatus,
                          val subStatus:TrackingSubStatus?,
                          val destinationCode:String?,
                          val title: String,
                          val originInfo:CarrierInfoEntity?,
                          val destinationInfo:CarrierInfoEntity?,
                          val transitDays:Int,
                          val createdAt:Date,
                          val updatedAt:Date,
                          val deletedAt:Date?,
                          val isOwner: Boolean,
                          val isRewardedAds:Boolean
) : Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TrackingEntity> =
            object : Parcelable.Creator<TrackingEntity> {
                override fun createFromParcel(source: Parcel): TrackingEntity {
                    // Each read matches one write in writeToParcel. For example, subStatus reads a
                    // flag int first and then a name only if the flag is nonzero. The plain String
                    // casts throw if the parcel held null in those slots.
                    return TrackingEntity(
                        source.readString() as String,
                        source.readString() as String,
                        source.readString() as String,
                        CarrierEntity.CREATOR.createFromParcel(source),
                        TrackingStatus.valueOf(source.readString() as String),
                        if(source.readInt() == 0) null else TrackingSubStatus.valueOf(source.readString() as String),
                        source.readString(),
                        source.readString() as String,
                        if(source.readInt() == 0) null else CarrierInfoEntity.CREATOR.createFromParcel(source),
                        if(source.readInt() == 0) null else CarrierInfoEntity.CREATOR.createFromParcel(
                            source
                        ),
                        source.readInt(),
                        source.readSerializable() as Date,
                        source.readSerializable() as Date,
                        source.readSerializable() as Date?,
                        source.readInt() != 0,
                        source.readInt() != 0
                    )
                }
                override fun newArray(size: Int): Array<TrackingEntity?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of the writes is the wire format that createFromParcel depends on; inserting,
     * removing or reordering a field shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(userId)
        dest.writeString(number)
        carrier.writeToParcel(dest, flags)
        dest.writeString(status.name)
        // The flag tells the reader whether a name follows. Without it, a null subStatus would
        // leave the reader out of step for every later field.
        if(subStatus != null) {
            dest.writeInt(1)
            dest.writeString(subStatus.name)
        }
        else {
            dest.writeInt(0)
        }
        // No flag is written here: writeString accepts null, and the reader takes destinationCode
        // back as a nullable string without a cast.
        dest.writeString(destinationCode)
        dest.writeString(title)
        if(originInfo != null) {
            dest.writeInt(1)
            originInfo.writeToParcel(dest, flags)
        }
        else {
            dest.writeInt(0)
        }
        if(destinationInfo != null) {
            dest.writeInt(1)
            destinationInfo.writeToParcel(dest, flags)
        }
        else{
            dest.writeInt(0)
        }
        dest.writeInt(transitDays)
        dest.writeSerializable(createdAt)
        dest.writeSerializable(updatedAt)
        // deletedAt may be null. The reader casts the result to Date?, so a null written here
        // comes back as null.
        dest.writeSerializable(deletedAt)
        // Booleans are stored as 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if(isOwner) 1 else 0)
        dest.writeInt(if(isRewardedAds) 1 else 0)
    }
}
