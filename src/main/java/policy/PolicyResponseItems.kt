package policy

import android.os.Parcel
import android.os.Parcelable

/**
 * The policy's details as the insurers' union check lays them out for display (its answer's
 * policyResponseUIItems); the check's records carry none of them yet, so nothing is kept.
 */
class PolicyResponseItems : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PolicyResponseItems> = object : Parcelable.Creator<PolicyResponseItems> {
            override fun createFromParcel(parcel: Parcel) = PolicyResponseItems()

            override fun newArray(size: Int): Array<PolicyResponseItems?> = arrayOfNulls(size)
        }
    }
}
