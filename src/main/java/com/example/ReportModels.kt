package com.example

import android.os.Parcel
import android.os.Parcelable

/** What the report generation is asked for. */
class ReportModels {

    /** The car's expert report for an e-mail (and the car model chosen for its VIN, if any). */
    open class Request(val vin: String, val email: String, val regnum: String?) : Parcelable {
        open fun model(): String = ""

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(vin)
            dest.writeString(email)
            dest.writeString(regnum)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<Request> {
            override fun createFromParcel(source: Parcel) = Request(source.readString()!!, source.readString()!!, source.readString())
            override fun newArray(size: Int) = arrayOfNulls<Request>(size)
        }
    }
}
