/*
 * Gson model pairing a DTPComment string with a DTP list whose elements stay untyped, so Gson
 * fills them with its generic maps, lists, strings, numbers or booleans.
 */
package ru.tordalia.lanrano.model.autocode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DTPPart {

    @SerializedName("DTPComment")
    @Expose
    private String DTPComment;
    /**
     * Starts empty, so an absent key leaves an empty list, while an explicit JSON null replaces it
     * with null.
     */
    @SerializedName("DTP")
    @Expose
    private List<Object> DTP = new ArrayList<Object>();

    /**
     * 
     * @return
     *     The DTP
     */
    public List<Object> getDTP() {
        return DTP;
    }

    /**
     * 
     * @param DTP
     *     The DTP
     */
    public void setDTP(List<Object> DTP) {
        this.DTP = DTP;
    }

    /**
     * 
     * @return
     *     The DTPComment
     */
    public String getDTPComment() {
        return DTPComment;
    }

    /**
     * 
     * @param DTPComment
     *     The DTPComment
     */
    public void setDTPComment(String DTPComment) {
        this.DTPComment = DTPComment;
    }

}
