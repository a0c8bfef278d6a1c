/*
 * A name and value pair that can pass through a Parcel. writeToParcel writes the name and then the
 * value, and CREATOR reads them back in that order to rebuild an equal pair.
 */
package common.app.models;

import android.os.Parcel;
import android.os.Parcelable;

/** A named value of a card-index record (owner data), as the back end sends it. */
public class Credential extends BaseModel implements Parcelable {
    private final String name;
    private final String value;

    public Credential(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public static final Parcelable.Creator<Credential> CREATOR = new Parcelable.Creator<Credential>() {
        @Override
        public Credential createFromParcel(Parcel in) {
            // The reads must match the write order; swapping them would exchange name and value.
            return new Credential(in.readString(), in.readString());
        }

        @Override
        public Credential[] newArray(int size) {
            return new Credential[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeString(value);
    }
}
