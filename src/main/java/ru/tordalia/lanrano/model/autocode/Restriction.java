/*
 * Gson model for one entry of RestrictionsPart's list, carrying OgrKod, OgrName and OgrRes as
 * strings exactly as the JSON supplies them.
 */
package ru.tordalia.lanrano.model.autocode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Restriction {

    /**
     * Declared String, so a JSON number under this key is read as its text form by Gson's string
     * adapter.
     */
    @SerializedName("OgrKod")
    @Expose
    private String OgrKod;
    @SerializedName("OgrName")
    @Expose
    private String OgrName;
    /**
     * Null when the key is missing or null in the response.
     */
    @SerializedName("OgrRes")
    @Expose
    private String OgrRes;

    /**
     * 
     * @return
     *     The OgrKod
     */
    public String getOgrKod() {
        return OgrKod;
    }

    /**
     * 
     * @param OgrKod
     *     The OgrKod
     */
    public void setOgrKod(String OgrKod) {
        this.OgrKod = OgrKod;
    }

    /**
     * 
     * @return
     *     The OgrName
     */
    public String getOgrName() {
        return OgrName;
    }

    /**
     * 
     * @param OgrName
     *     The OgrName
     */
    public void setOgrName(String OgrName) {
        this.OgrName = OgrName;
    }

    /**
     * 
     * @return
     *     The OgrRes
     */
    public String getOgrRes() {
        return OgrRes;
    }

    /**
     * 
     * @param OgrRes
     *     The OgrRes
     */
    public void setOgrRes(String OgrRes) {
        this.OgrRes = OgrRes;
    }

}
