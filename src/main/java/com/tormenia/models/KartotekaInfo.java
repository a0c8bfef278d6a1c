/*
 * Holds one vehicle record that Gson maps through the SerializedName keys, and that moves between
 * Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel form a pair that
 * must keep the same field order. Strings and ints are written plainly, while the nullable
 * credential list and the nullable engine power are each preceded by an int flag, 0 for null and 1
 * for present. equals and hashCode use all fourteen fields in declaration order, so two records
 * are equal only when every field matches, including the credential lists.
 */
package com.tormenia.models;

import android.os.Parcel;
import android.os.Parcelable;

import common.app.models.BaseModel;
import common.app.models.Credential;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public final class KartotekaInfo extends BaseModel implements Parcelable {

    @SerializedName("error")
    private final String error;

    @SerializedName("credential")
    private final List<Credential> credential;

    @SerializedName("car_mark")
    private final String carMark;

    @SerializedName("car_model")
    private final String carModel;

    @SerializedName("car_type")
    private final String carType;

    @SerializedName("car_body_number")
    private final String carBodyNumber;

    /**
     * A plain int, so it can never be null; equals compares it with != and hashCode adds it
     * directly.
     */
    @SerializedName("rsa_code")
    private final int rsaCode;

    @SerializedName("manufacturing_year")
    private final int manufacturingYear;

    @SerializedName("vin_number")
    private final String vinNumber;

    @SerializedName("number_plate")
    private final String numberPlate;

    @SerializedName("is_foreign")
    private final boolean foreign;

    /**
     * A boxed Double so the value can be absent; the parcel marks that with a presence flag
     * instead of a sentinel number.
     */
    @SerializedName("engine_power")
    private final Double enginePower;

    @SerializedName("markmodel")
    private final String markModel;

    @SerializedName("sts")
    private final String sts;
    /**
     * Reads fields in exactly the order writeToParcel writes them; any change on one side must be
     * mirrored on the other, or later fields are read from the wrong offsets.
     */
    public static final Parcelable.Creator<KartotekaInfo> CREATOR = new Parcelable.Creator<KartotekaInfo>() {
        @Override
        public KartotekaInfo createFromParcel(Parcel in) {
            Objects.requireNonNull(in, "parcel");
            String error = in.readString();
            ArrayList<Credential> credentialList;
            // A flag of 0 means the list was null; otherwise the next int is the element count,
            // followed by that many Credential bodies.
            if (in.readInt() == 0) {
                credentialList = null;
            } else {
                int size = in.readInt();
                credentialList = new ArrayList<>(size);
                for (int index = 0; index != size; index++) {
                    // No per-item type tag is written, so each element is rebuilt through
                    // Credential.CREATOR directly from the bytes item.writeToParcel produced.
                    credentialList.add(Credential.CREATOR.createFromParcel(in));
                }
            }

            String carMark = in.readString();
            String carModel = in.readString();
            String carType = in.readString();
            String carBodyNumber = in.readString();
            int rsaCode = in.readInt();
            int manufacturingYear = in.readInt();
            String vinNumber = in.readString();
            String numberPlate = in.readString();
            // The boolean was written as 1 or 0; any nonzero value reads as true.
            boolean isForeign = in.readInt() != 0;
            Double enginePower;
            // A flag of 0 restores null; otherwise the double follows the flag.
            if (in.readInt() == 0) {
                enginePower = null;
            } else {
                enginePower = in.readDouble();
            }

            // Java evaluates arguments left to right, so the first trailing readString fills
            // markModel and the second fills sts, matching the last two writes.
            return new KartotekaInfo(error, credentialList, carMark, carModel, carType, carBodyNumber, rsaCode, manufacturingYear, vinNumber, numberPlate, isForeign, enginePower, in.readString(), in.readString());
        }

        @Override
        public KartotekaInfo[] newArray(int size) {
            // Gives the platform a typed array of the requested size for unparceling arrays.
            return new KartotekaInfo[size];
        }
    };

    /**
     * Stores the list reference it is given, so changes made to that list later show through this
     * object.
     */
    public KartotekaInfo(String error_, List<Credential> credentialList_, String carMark_, String carModel_, String carType_, String carBodyNumber_, int rsaCode_, int manufacturingYear_, String vinNumber_, String numberPlate_, boolean foreign_, Double enginePower_, String markModel_, String sts_) {
        error = error_;
        credential = credentialList_;
        carMark = carMark_;
        carModel = carModel_;
        carType = carType_;
        carBodyNumber = carBodyNumber_;
        rsaCode = rsaCode_;
        manufacturingYear = manufacturingYear_;
        vinNumber = vinNumber_;
        numberPlate = numberPlate_;
        foreign = foreign_;
        enginePower = enginePower_;
        markModel = markModel_;
        sts = sts_;
    }

    public final String getCarBodyNumber() {
        return this.carBodyNumber;
    }

    public final String getError() {
        return this.error;
    }

    public final String getCarMark() {
        return this.carMark;
    }

    public final String getCarModel() {
        return this.carModel;
    }

    public final Double getEnginePower() {
        return this.enginePower;
    }

    public final String getSts() {
        return this.sts;
    }

    public final String getVinNumber() {
        return this.vinNumber;
    }

    /**
     * Compares field by field and stops at the first mismatch. Objects.equals on the Double uses
     * Double.equals, so NaN equals NaN while 0.0 and -0.0 differ.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof KartotekaInfo)) {
            return false;
        } else {
            KartotekaInfo info = (KartotekaInfo)other;
            if (!Objects.equals(this.error, info.error)) {
                return false;
            } else if (!Objects.equals(this.credential, info.credential)) {
                return false;
            } else if (!Objects.equals(this.carMark, info.carMark)) {
                return false;
            } else if (!Objects.equals(this.carModel, info.carModel)) {
                return false;
            } else if (!Objects.equals(this.carType, info.carType)) {
                return false;
            } else if (!Objects.equals(this.carBodyNumber, info.carBodyNumber)) {
                return false;
            } else if (this.rsaCode != info.rsaCode) {
                return false;
            } else if (this.manufacturingYear != info.manufacturingYear) {
                return false;
            } else if (!Objects.equals(this.vinNumber, info.vinNumber)) {
                return false;
            } else if (!Objects.equals(this.numberPlate, info.numberPlate)) {
                return false;
            } else if (this.foreign != info.foreign) {
                return false;
            } else if (!Objects.equals(this.enginePower, info.enginePower)) {
                return false;
            } else if (!Objects.equals(this.markModel, info.markModel)) {
                return false;
            } else if (!Objects.equals(this.sts, info.sts)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        // Builds the usual 31-multiplier chain, with 0 for each null reference; int overflow
        // simply wraps.
        int result = this.error != null ? this.error.hashCode() : 0;

        result = result * 31;
        int credentialHash;
        if (this.credential != null) {
            credentialHash = this.credential.hashCode();
        } else {
            credentialHash = 0;
        }

        result = (result + credentialHash) * 31;
        int carMarkHash;
        if (this.carMark != null) {
            carMarkHash = this.carMark.hashCode();
        } else {
            carMarkHash = 0;
        }

        result = (result + carMarkHash) * 31;
        int carModelHash;
        if (this.carModel != null) {
            carModelHash = this.carModel.hashCode();
        } else {
            carModelHash = 0;
        }

        result = (result + carModelHash) * 31;
        int carTypeHash;
        if (this.carType != null) {
            carTypeHash = this.carType.hashCode();
        } else {
            carTypeHash = 0;
        }

        result = (result + carTypeHash) * 31;
        int carBodyNumberHash;
        if (this.carBodyNumber != null) {
            carBodyNumberHash = this.carBodyNumber.hashCode();
        } else {
            carBodyNumberHash = 0;
        }

        result = (result + carBodyNumberHash) * 31;
        // rsaCode and manufacturingYear are added directly, since ints need no null check.
        result = ((result + this.rsaCode) * 31 + this.manufacturingYear) * 31;
        int vinNumberHash;
        if (this.vinNumber != null) {
            vinNumberHash = this.vinNumber.hashCode();
        } else {
            vinNumberHash = 0;
        }

        result = (result + vinNumberHash) * 31;
        int numberPlateHash;
        if (this.numberPlate != null) {
            numberPlateHash = this.numberPlate.hashCode();
        } else {
            numberPlateHash = 0;
        }

        result = (result + numberPlateHash) * 31;
        int foreignHash;
        // Uses 1 and 0 rather than Boolean.hashCode. Example: only foreign true and every other
        // field null, 0 or false gives 1 * 31 = 31, then 961, then 29791, plus 0 for sts, so the
        // result is 29791.
        if (this.foreign) {
            foreignHash = 1;
        } else {
            foreignHash = 0;
        }

        result = (result + foreignHash) * 31;
        int enginePowerHash;
        if (this.enginePower != null) {
            enginePowerHash = this.enginePower.hashCode();
        } else {
            enginePowerHash = 0;
        }

        result = (result + enginePowerHash) * 31;
        int markModelHash;
        if (this.markModel != null) {
            markModelHash = this.markModel.hashCode();
        } else {
            markModelHash = 0;
        }

        result = (result + markModelHash) * 31;
        int stsHash = 0;
        if (this.sts != null) {
            stsHash = this.sts.hashCode();
        }

        // sts is the last term and is not multiplied, so with every other field empty, sts "a"
        // hashes to 97.
        return result + stsHash;
    }

    @Override
    public String toString() {
        // The labels mark, model, year, vin, number and power differ from the field names and
        // SerializedName keys.
        return "KartotekaInfo(error=" + this.error + ", credential=" + this.credential + ", mark=" + this.carMark + ", model=" + this.carModel + ", carType=" + this.carType + ", carBodyNumber=" + this.carBodyNumber + ", rsaCode=" + this.rsaCode + ", year=" + this.manufacturingYear + ", vin=" + this.vinNumber + ", number=" + this.numberPlate + ", foreign=" + this.foreign + ", power=" + this.enginePower + ", markmodel=" + this.markModel + ", sts=" + this.sts + ")";
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A null parcel throws NullPointerException with the message "out" before anything is
        // written.
        Objects.requireNonNull(parcel, "out");
        parcel.writeString(this.error);
        List<Credential> credentialList = this.credential;
        // This flag lets the read side tell a null list from an empty one: null writes only 0,
        // while empty writes 1 and then size 0.
        if (credentialList == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(credentialList.size());
            for (Credential item : credentialList) {
                // Each element writes itself in place, so a null element in the list throws
                // NullPointerException here.
                item.writeToParcel(parcel, flags);
            }
        }

        parcel.writeString(this.carMark);
        parcel.writeString(this.carModel);
        parcel.writeString(this.carType);
        parcel.writeString(this.carBodyNumber);
        parcel.writeInt(this.rsaCode);
        parcel.writeInt(this.manufacturingYear);
        parcel.writeString(this.vinNumber);
        parcel.writeString(this.numberPlate);
        // The boolean is stored as an int, since the read side decodes it with readInt.
        parcel.writeInt(this.foreign ? 1 : 0);
        Double power = this.enginePower;
        // The presence flag comes before the double so that createFromParcel knows whether to read
        // it.
        if (power == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeDouble(power);
        }

        // These two writes must stay last and in this order, to match the two trailing readString
        // calls in CREATOR.
        parcel.writeString(this.markModel);
        parcel.writeString(this.sts);
    }
}
