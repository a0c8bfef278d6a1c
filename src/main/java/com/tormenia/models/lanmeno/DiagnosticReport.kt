package com.tormenia.models.lanmeno

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** The web diagnostics page's result: its cards under data. */
data class DiagnosticReport(val data: DiagnosticData?)

/** A diagnostic card (technical inspection): number, valid from/to, and the cards it replaced. */
data class DiagnosticCard(
    @SerializedName("number") val number: String?,
    @SerializedName("dateFrom") val dateFrom: String?,
    @SerializedName("dateTo") val dateTo: String?,
    @SerializedName("childCards") val childCards: List<DiagnosticCard>?,
    // the mileage read at the inspection
    @SerializedName("mileage") val value: String? = null,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(number)
        parcel.writeString(dateFrom)
        parcel.writeString(dateTo)
        parcel.writeTypedList(childCards)
        parcel.writeString(value)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DiagnosticCard> {
        override fun createFromParcel(parcel: Parcel): DiagnosticCard = DiagnosticCard(
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.createTypedArrayList(CREATOR),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<DiagnosticCard?> = arrayOfNulls(size)
    }
}
