/*
 * Gson model for one element of KommercialPart's list, holding KommercialLicenseStop and
 * KommercialStartDate as the raw strings found in the JSON.
 */
package ru.tordalia.lanrano.model.autocode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Kommercial {

    /**
     * Null when the key is absent.
     */
    @SerializedName("KommercialLicenseStop")
    @Expose
    private String KommercialLicenseStop;
    /**
     * Kept as a String, so no parsing happens here; callers must convert it themselves before
     * comparing or formatting.
     */
    @SerializedName("KommercialStartDate")
    @Expose
    private String KommercialStartDate;

    /**
     * 
     * @return
     *     The KommercialLicenseStop
     */
    public String getKommercialLicenseStop() {
        return KommercialLicenseStop;
    }

    /**
     * 
     * @param KommercialLicenseStop
     *     The KommercialLicenseStop
     */
    public void setKommercialLicenseStop(String KommercialLicenseStop) {
        this.KommercialLicenseStop = KommercialLicenseStop;
    }

    /**
     * 
     * @return
     *     The KommercialStartDate
     */
    public String getKommercialStartDate() {
        return KommercialStartDate;
    }

    /**
     * 
     * @param KommercialStartDate
     *     The KommercialStartDate
     */
    public void setKommercialStartDate(String KommercialStartDate) {
        this.KommercialStartDate = KommercialStartDate;
    }

}
