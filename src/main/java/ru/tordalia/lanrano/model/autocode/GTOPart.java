/*
 * Gson model holding a GTOComment string and a GTO list of untyped elements, which Gson builds as
 * its generic maps, lists, strings, numbers or booleans.
 */
package ru.tordalia.lanrano.model.autocode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GTOPart {

    @SerializedName("GTOComment")
    @Expose
    private String GTOComment;
    @SerializedName("GTO")
    @Expose
    private List<Object> GTO = new ArrayList<Object>();

    /**
     * 
     * @return
     *     The GTO
     */
    public List<Object> getGTO() {
        // Returns the held list itself, not a copy, so callers that add or remove items change
        // this object.
        return GTO;
    }

    /**
     * 
     * @param GTO
     *     The GTO
     */
    public void setGTO(List<Object> GTO) {
        this.GTO = GTO;
    }

    /**
     * 
     * @return
     *     The GTOComment
     */
    public String getGTOComment() {
        return GTOComment;
    }

    /**
     * 
     * @param GTOComment
     *     The GTOComment
     */
    public void setGTOComment(String GTOComment) {
        this.GTOComment = GTOComment;
    }

}
