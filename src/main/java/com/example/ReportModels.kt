package com.example

import android.os.Parcel
import android.os.Parcelable

/** What the report generation is asked for and what it makes. */
class ReportModels {

    /** The car's expert report for an e-mail. */
    class Request(val vin: String, val email: String, val regnum: String?) : Parcelable {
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

    /** The report's PDF, saved on the device. */
    class Result(val link: String) : Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(link)

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<Result> {
            override fun createFromParcel(source: Parcel) = Result(source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<Result>(size)
        }
    }
}
