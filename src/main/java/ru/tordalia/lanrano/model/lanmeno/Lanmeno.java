/*
 * Describes one result parsed by Gson that pairs a vin and regnum with error and status codes and
 * with nested Restricted and Wanted sections.
 */
package ru.tordalia.lanrano.model.lanmeno;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Lanmeno {

    @SerializedName("vin")
    @Expose
    private String vin;
    @SerializedName("regnum")
    @Expose
    private String regnum;
    /**
     * These are boxed Integer types, so they stay null when the key is missing, and unboxing them
     * in a comparison throws NullPointerException.
     */
    @SerializedName("error")
    @Expose
    private Integer error;
    @SerializedName("status")
    @Expose
    private Integer status;

    /**
     * Nested objects are also null when their key is absent, so check them before reading their
     * members.
     */
    @SerializedName("restricted")
    @Expose
    private Restricted restricted;

    @SerializedName("wanted")
    @Expose
    private Wanted wanted;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getRegnum() {
        return regnum;
    }

    public void setRegnum(String regnum) {
        this.regnum = regnum;
    }

    public Integer getError() {
        return error;
    }

    public void setError(Integer error) {
        this.error = error;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Restricted getRestricted() {
        return restricted;
    }

    public void setRestricted(Restricted restricted) {
        this.restricted = restricted;
    }

    public Wanted getWanted() {
        return wanted;
    }

    public void setWanted(Wanted wanted) {
        this.wanted = wanted;
    }
}
