/*
 * Gson model pairing a RestrictionsComment string with a Restrictions array, which Gson binds
 * element by element to Restriction objects.
 */
package ru.tordalia.lanrano.model.autocode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RestrictionsPart {

    /**
     * Null unless the JSON carries this key.
     */
    @SerializedName("RestrictionsComment")
    @Expose
    private String RestrictionsComment;
    /**
     * Starts as an empty list; an absent key keeps it empty, an explicit JSON null sets it to
     * null, and setRestrictions replaces it with the caller's list.
     */
    @SerializedName("Restrictions")
    @Expose
    private List<Restriction> Restrictions = new ArrayList<Restriction>();

    /**
     * 
     * @return
     *     The Restrictions
     */
    public List<Restriction> getRestrictions() {
        return Restrictions;
    }

    /**
     * 
     * @param Restrictions
     *     The Restrictions
     */
    public void setRestrictions(List<Restriction> Restrictions) {
        this.Restrictions = Restrictions;
    }

    /**
     * 
     * @return
     *     The RestrictionsComment
     */
    public String getRestrictionsComment() {
        return RestrictionsComment;
    }

    /**
     * 
     * @param RestrictionsComment
     *     The RestrictionsComment
     */
    public void setRestrictionsComment(String RestrictionsComment) {
        this.RestrictionsComment = RestrictionsComment;
    }

}
