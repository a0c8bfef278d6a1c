/*
 * Gson model with a MileageComment string and a Mileage list of untyped items, so each item
 * arrives in Gson's generic shape; a JSON number, for example, becomes a Double.
 */
package ru.tordalia.lanrano.model.autocode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MileagePart {

    @SerializedName("MileageComment")
    @Expose
    private String MileageComment;
    /**
     * Initialized empty so getMileage returns an empty list, not null, when the response omits the
     * key.
     */
    @SerializedName("Mileage")
    @Expose
    private List<Object> Mileage = new ArrayList<Object>();

    /**
     * 
     * @return
     *     The Mileage
     */
    public List<Object> getMileage() {
        return Mileage;
    }

    /**
     * 
     * @param Mileage
     *     The Mileage
     */
    public void setMileage(List<Object> Mileage) {
        this.Mileage = Mileage;
    }

    /**
     * 
     * @return
     *     The MileageComment
     */
    public String getMileageComment() {
        return MileageComment;
    }

    /**
     * 
     * @param MileageComment
     *     The MileageComment
     */
    public void setMileageComment(String MileageComment) {
        this.MileageComment = MileageComment;
    }

}
