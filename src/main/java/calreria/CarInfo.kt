package calreria

import android.os.Parcel
import android.os.Parcelable

/** A car the diagnostics base found for a plate: its VIN or body number, its model and the request's identifier. */
data class CarInfo(
    val vin: String?,
    val bodyNumber: String?,
    val model: String?,
    val identifier: String,
    val found: Boolean,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vin)
        parcel.writeString(bodyNumber)
        parcel.writeString(model)
        parcel.writeString(identifier)
        parcel.writeInt(if (found) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CarInfo> {
        override fun createFromParcel(parcel: Parcel) =
            CarInfo(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString().orEmpty(), parcel.readInt() == 1)

        override fun newArray(size: Int) = arrayOfNulls<CarInfo>(size)
    }
}
