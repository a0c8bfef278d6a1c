package ru.tordalia.lanrano.model.autocode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * General vehicle fields, all kept as strings exactly as received; nothing here parses or
 * validates them.
 */
public class CommonInfo {

    /**
     * Each SerializedName string must match the JSON key exactly, case included. Renaming the Java
     * field is harmless; changing the string stops that value from being read.
     */
    @SerializedName("CategoryTC")
    @Expose
    private String CategoryTC;
    @SerializedName("Color")
    @Expose
    private String Color;
    @SerializedName("CorpusTip")
    @Expose
    private String CorpusTip;
    @SerializedName("EcologClass")
    @Expose
    private String EcologClass;
    @SerializedName("KWT")
    @Expose
    private String KWT;
    @SerializedName("KolVl")
    @Expose
    private String KolVl;
    @SerializedName("LS")
    @Expose
    private String LS;
    @SerializedName("Model")
    @Expose
    private String Model;
    @SerializedName("PermissWeight")
    @Expose
    private String PermissWeight;
    @SerializedName("StatevyvozName")
    @Expose
    private String StatevyvozName;

    @SerializedName("V3")
    @Expose
    private String V3;
    /**
     * Year is a String, so any numeric comparison needs explicit parsing first.
     */
    @SerializedName("Year")
    @Expose
    private String Year;

    /**
     * 
     * @return
     *     The CategoryTC
     */
    public String getCategoryTC() {
        return CategoryTC;
    }

    /**
     * 
     * @param CategoryTC
     *     The CategoryTC
     */
    public void setCategoryTC(String CategoryTC) {
        this.CategoryTC = CategoryTC;
    }

    /**
     * 
     * @return
     *     The Color
     */
    public String getColor() {
        return Color;
    }

    /**
     * 
     * @param Color
     *     The Color
     */
    public void setColor(String Color) {
        this.Color = Color;
    }

    /**
     * 
     * @return
     *     The CorpusTip
     */
    public String getCorpusTip() {
        return CorpusTip;
    }

    /**
     * 
     * @param CorpusTip
     *     The CorpusTip
     */
    public void setCorpusTip(String CorpusTip) {
        this.CorpusTip = CorpusTip;
    }

    /**
     * 
     * @return
     *     The EcologClass
     */
    public String getEcologClass() {
        return EcologClass;
    }

    /**
     * 
     * @param EcologClass
     *     The EcologClass
     */
    public void setEcologClass(String EcologClass) {
        this.EcologClass = EcologClass;
    }

    /**
     * 
     * @return
     *     The KWT
     */
    public String getKWT() {
        return KWT;
    }

    /**
     * 
     * @param KWT
     *     The KWT
     */
    public void setKWT(String KWT) {
        this.KWT = KWT;
    }

    /**
     * 
     * @return
     *     The KolVl
     */
    public String getKolVl() {
        return KolVl;
    }

    /**
     * 
     * @param KolVl
     *     The KolVl
     */
    public void setKolVl(String KolVl) {
        this.KolVl = KolVl;
    }

    /**
     * 
     * @return
     *     The LS
     */
    public String getLS() {
        return LS;
    }

    /**
     * 
     * @param LS
     *     The LS
     */
    public void setLS(String LS) {
        this.LS = LS;
    }

    /**
     * 
     * @return
     *     The Model
     */
    public String getModel() {
        return Model;
    }

    /**
     * 
     * @param Model
     *     The Model
     */
    public void setModel(String Model) {
        this.Model = Model;
    }

    /**
     * 
     * @return
     *     The PermissWeight
     */
    public String getPermissWeight() {
        return PermissWeight;
    }

    /**
     * 
     * @param PermissWeight
     *     The PermissWeight
     */
    public void setPermissWeight(String PermissWeight) {
        this.PermissWeight = PermissWeight;
    }

    /**
     * 
     * @return
     *     The StatevyvozName
     */
    public String getStatevyvozName() {
        return StatevyvozName;
    }

    /**
     * 
     * @param StatevyvozName
     *     The StatevyvozName
     */
    public void setStatevyvozName(String StatevyvozName) {
        this.StatevyvozName = StatevyvozName;
    }

    /**
     * 
     * @return
     *     The V3
     */
    public String getV3() {
        return V3;
    }

    /**
     * 
     * @param V3
     *     The V3
     */
    public void setV3(String V3) {
        this.V3 = V3;
    }

    /**
     * 
     * @return
     *     The Year
     */
    public String getYear() {
        return Year;
    }

    /**
     * 
     * @param Year
     *     The Year
     */
    public void setYear(String Year) {
        this.Year = Year;
    }

    /**
     * Builds one display line from four fields. For example, Model "A", Color "white", LS "150"
     * and Year "2010" give "A white 150 лс 2010 г.". A missing field appears as the text "null"
     * because string concatenation renders null that way.
     */
    @Override
    public String toString() {
        return Model + " " + Color + " " + LS + " лс " + Year + " г.";
    }
}
