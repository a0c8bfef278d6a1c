/*
 * Gson model for one row of VladHist's table, with five string fields read straight from the JSON
 * keys of the same names: VladPeriod, VladPeriodEnd, VladPeriodStart, VladRowNum and VladType. No
 * field is parsed or checked, so values keep whatever text form the response uses, and any key the
 * response omits leaves its field null.
 */
package ru.tordalia.lanrano.model.autocode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VladHistTable {

    /**
     * Stored apart from VladPeriodStart and VladPeriodEnd; nothing here keeps the three
     * consistent.
     */
    @SerializedName("VladPeriod")
    @Expose
    private String VladPeriod;
    @SerializedName("VladPeriodEnd")
    @Expose
    private String VladPeriodEnd;
    @SerializedName("VladPeriodStart")
    @Expose
    private String VladPeriodStart;
    /**
     * Held as a String, so ordering rows by it is textual: "10" sorts before "9" unless converted
     * to a number first.
     */
    @SerializedName("VladRowNum")
    @Expose
    private String VladRowNum;
    @SerializedName("VladType")
    @Expose
    private String VladType;

    /**
     * 
     * @return
     *     The VladPeriod
     */
    public String getVladPeriod() {
        return VladPeriod;
    }

    /**
     * 
     * @param VladPeriod
     *     The VladPeriod
     */
    public void setVladPeriod(String VladPeriod) {
        this.VladPeriod = VladPeriod;
    }

    /**
     * 
     * @return
     *     The VladPeriodEnd
     */
    public String getVladPeriodEnd() {
        return VladPeriodEnd;
    }

    /**
     * 
     * @param VladPeriodEnd
     *     The VladPeriodEnd
     */
    public void setVladPeriodEnd(String VladPeriodEnd) {
        this.VladPeriodEnd = VladPeriodEnd;
    }

    /**
     * 
     * @return
     *     The VladPeriodStart
     */
    public String getVladPeriodStart() {
        return VladPeriodStart;
    }

    /**
     * 
     * @param VladPeriodStart
     *     The VladPeriodStart
     */
    public void setVladPeriodStart(String VladPeriodStart) {
        this.VladPeriodStart = VladPeriodStart;
    }

    /**
     * 
     * @return
     *     The VladRowNum
     */
    public String getVladRowNum() {
        return VladRowNum;
    }

    /**
     * 
     * @param VladRowNum
     *     The VladRowNum
     */
    public void setVladRowNum(String VladRowNum) {
        this.VladRowNum = VladRowNum;
    }

    /**
     * 
     * @return
     *     The VladType
     */
    public String getVladType() {
        return VladType;
    }

    /**
     * 
     * @param VladType
     *     The VladType
     */
    public void setVladType(String VladType) {
        this.VladType = VladType;
    }

}
