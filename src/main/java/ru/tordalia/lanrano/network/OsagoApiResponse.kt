/*
 * Holds a policy lookup response whose fields Gson maps from JSON keys. The class also implements
 * Parcelable so it can be passed through Android bundles. writeToParcel and
 * ParcelCreator.createFromParcel must handle the same fields in the same order, because a parcel
 * holds no field names. Any change to one of them must be made to the other too.
 */
package ru.tordalia.lanrano.network

import android.os.Parcel
import android.os.Parcelable
import common.app.models.BaseModel
import com.google.gson.annotations.SerializedName
import policy.PolicyResponseItems

data class OsagoApiResponse(
    @SerializedName("bodyNumber")
    val bodyNumber: String?,
    @SerializedName("chassisNumber")
    val chassisNumber: String?,
    @SerializedName("licensePlate")
    val licensePlate: String?,
    @SerializedName("vin")
    val vin: String?,
    @SerializedName("policyUnqId")
    val policyUnqId: String?,
    @SerializedName("validCaptcha")
    val validCaptcha: Boolean,
    @SerializedName("errorMessage")
    val errorMessage: String?,
    @SerializedName("errorId")
    val errorId: Long,
    @SerializedName("warningMessage")
    val warningMessage: String?,
    @SerializedName("policyResponseUIItems")
    val policyResponseItems: PolicyResponseItems?
) : BaseModel(), Parcelable {
    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        with(parcel) {
            writeString(bodyNumber)
            writeString(chassisNumber)
            writeString(licensePlate)
            writeString(vin)
            writeString(policyUnqId)
            // Parcel has no boolean write here, so the flag is stored as an int. For example, true
            // writes 1 and is read back as 1 != 0, which is true.
            writeInt(if (validCaptcha) 1 else 0)
            writeString(errorMessage)
            writeLong(errorId)
            writeString(warningMessage)
            // Presence marker before the optional items
            if (policyResponseItems == null) writeInt(0)
            else {
                // The marker must be written before the nested data, because the reader checks it
                // first to decide whether the nested items follow.
                writeInt(1)
                policyResponseItems.writeToParcel(parcel, flag)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OsagoApiResponse> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<OsagoApiResponse> {
        override fun createFromParcel(parcel: Parcel): OsagoApiResponse {
            // Reads happen in exactly the order of writeToParcel, and a read out of order would
            // shift every later field. When the marker is 0, no nested data is read and the items
            // stay null.
            return OsagoApiResponse(
                bodyNumber = parcel.readString(),
                chassisNumber = parcel.readString(),
                licensePlate = parcel.readString(),
                vin = parcel.readString(),
                policyUnqId = parcel.readString(),
                validCaptcha = parcel.readInt() != 0,
                errorMessage = parcel.readString(),
                errorId = parcel.readLong(),
                warningMessage = parcel.readString(),
                policyResponseItems =
                if (parcel.readInt() == 0) null else PolicyResponseItems.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<OsagoApiResponse?> {
            return arrayOfNulls(size)
        }
    }

}
