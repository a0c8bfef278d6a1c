/*
 * Writes the map of VIN to probability as a count followed by pairs of string and double;
 * createFromParcel reads them back in the same order.
 */
package ru.dorlabex.arch.domain.common.entities.remote

import android.os.Parcel
import android.os.Parcelable

/** The VINs an advert may belong to, each with its probability. */
class ProbabilityData(val probabilities: Map<String, Double>) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(probabilities.size)
        probabilities.forEach { (vin, p) -> dest.writeString(vin); dest.writeDouble(p) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ProbabilityData> {
        /**
         * Reads the count first, then that many pairs; a null string read back becomes an empty
         * key.
         */
        override fun createFromParcel(source: Parcel) =
            ProbabilityData((0 until source.readInt()).associate { source.readString().orEmpty() to source.readDouble() })

        override fun newArray(size: Int) = arrayOfNulls<ProbabilityData>(size)
    }
}
