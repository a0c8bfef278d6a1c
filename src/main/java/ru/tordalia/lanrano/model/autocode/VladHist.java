/*
 * Gson model holding a VladHistComment of undeclared type and a VladHistTable list that Gson binds
 * to typed VladHistTable rows.
 */
package ru.tordalia.lanrano.model.autocode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VladHist {

    /**
     * Typed Object, so it may hold a string, map, list, number or boolean depending on the JSON;
     * callers must check its type before casting.
     */
    @SerializedName("VladHistComment")
    @Expose
    private Object VladHistComment;
    /**
     * Empty until Gson or the setter fills it.
     */
    @SerializedName("VladHistTable")
    @Expose
    private List<VladHistTable> VladHistTable = new ArrayList<VladHistTable>();

    /**
     * 
     * @return
     *     The VladHistComment
     */
    public Object getVladHistComment() {
        return VladHistComment;
    }

    /**
     * 
     * @param VladHistComment
     *     The VladHistComment
     */
    public void setVladHistComment(Object VladHistComment) {
        this.VladHistComment = VladHistComment;
    }

    /**
     * 
     * @return
     *     The VladHistTable
     */
    public List<VladHistTable> getVladHistTable() {
        return VladHistTable;
    }

    /**
     * 
     * @param VladHistTable
     *     The VladHistTable
     */
    public void setVladHistTable(List<VladHistTable> VladHistTable) {
        this.VladHistTable = VladHistTable;
    }

}
