/*
 * Gson model that reads the InsuranceComment string and the Insurance array; the array's items are
 * declared as Object, so each comes back in Gson's generic form, for instance a JSON object as a
 * map.
 */
package ru.tordalia.lanrano.model.autocode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class InsurancePart {

    @SerializedName("InsuranceComment")
    @Expose
    private String InsuranceComment;
    @SerializedName("Insurance")
    @Expose
    private List<Object> Insurance = new ArrayList<Object>();

    /**
     * 
     * @return
     *     The Insurance
     */
    public List<Object> getInsurance() {
        return Insurance;
    }

    /**
     * 
     * @param Insurance
     *     The Insurance
     */
    public void setInsurance(List<Object> Insurance) {
        // Stores the caller's list reference as given; passing null makes getInsurance return
        // null.
        this.Insurance = Insurance;
    }

    /**
     * 
     * @return
     *     The InsuranceComment
     */
    public String getInsuranceComment() {
        return InsuranceComment;
    }

    /**
     * 
     * @param InsuranceComment
     *     The InsuranceComment
     */
    public void setInsuranceComment(String InsuranceComment) {
        this.InsuranceComment = InsuranceComment;
    }

}
