/*
 * Carries the fines check's outcome between screens as a Parcelable, writing the whole
 * LanmenoError, body included, through Java serialization.
 */
package com.tormenia.models.lanmeno

import android.os.Parcel
import android.os.Parcelable

/** The fines screen's result for the report: the fines check's outcome. */
class FinesResult(val fines: LanmenoError) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(fines)

    companion object CREATOR : Parcelable.Creator<FinesResult> {
        // The cast holds because writeToParcel only ever writes a LanmenoError.
        override fun createFromParcel(source: Parcel) = FinesResult(source.readSerializable() as LanmenoError)

        override fun newArray(size: Int) = arrayOfNulls<FinesResult>(size)
    }
}
