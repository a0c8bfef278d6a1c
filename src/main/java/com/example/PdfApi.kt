package com.example

import android.os.Parcel
import android.os.Parcelable

/** The expert report's PDF as the report generation hands it over. */
class PdfApi {

    /** Where the made PDF is (saved on the device). */
    class PdfResult(private val link: String) : Parcelable {
        fun getLink(): String = link

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(link)

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<PdfResult> {
            override fun createFromParcel(source: Parcel) = PdfResult(source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<PdfResult>(size)
        }
    }
}
