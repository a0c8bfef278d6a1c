/*
 * Holds one entry of the Items list inside Reestr, parsed by Gson, with every value kept as a
 * String.
 */
package ru.tordalia.lanrano.model.reestr;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {

    /**
     * Field names copy the capitalised JSON keys exactly, so Gson would map them even without
     * SerializedName. The annotations keep the mapping fixed if a field is renamed.
     */
    @SerializedName("DocId")
    @Expose
    private String DocId;

    /**
     * RegDate and RegNumber stay plain text, so any date or number handling is left to the caller.
     */
    @SerializedName("RegDate")
    @Expose
    private String RegDate;

    @SerializedName("RegNumber")
    @Expose
    private String RegNumber;

    @SerializedName("RegInfoText")
    @Expose
    private String RegInfoText;

    /**
     * Pledgor and Mortgagees each arrive as one string. A JSON array or object under these keys
     * makes Gson throw JsonSyntaxException.
     */
    @SerializedName("Pledgor")
    @Expose
    private String Pledgor;

    @SerializedName("Mortgagees")
    @Expose
    private String Mortgagees;

    public String getDocId() {
        return DocId;
    }

    public void setDocId(String DocId) {
        this.DocId = DocId;
    }

    public String getRegDate() {
        return RegDate;
    }

    public void setRegDate(String RegDate) {
        this.RegDate = RegDate;
    }

    public String getRegNumber() {
        return RegNumber;
    }

    public void setRegNumber(String RegNumber) {
        this.RegNumber = RegNumber;
    }

    public String getRegInfoText() {
        return RegInfoText;
    }

    public void setRegInfoText(String RegInfoText) {
        this.RegInfoText = RegInfoText;
    }

    public String getPledgor() {
        return Pledgor;
    }

    public void setPledgor(String Pledgor) {
        this.Pledgor = Pledgor;
    }

    public String getMortgagees() {
        return Mortgagees;
    }

    public void setMortgagees(String Mortgagees) {
        this.Mortgagees = Mortgagees;
    }

}
