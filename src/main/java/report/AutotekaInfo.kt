package report

import android.os.Parcel
import android.os.Parcelable

/** The Autoteka report found for a plate, as the plate search hands it back. */
class AutotekaInfo(val title: String) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(title)

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AutotekaInfo> {
        override fun createFromParcel(source: Parcel) = AutotekaInfo(source.readString().orEmpty())
        override fun newArray(size: Int) = arrayOfNulls<AutotekaInfo>(size)
    }
}
