/*
 * Maps one JSON record of w_-prefixed keys into Java fields through Gson, with a getter and setter
 * for each field.
 */
package ru.tordalia.lanrano.model.lanmeno;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Record {

    /**
     * Each Java name is the camelCase form of its snake_case key, but only the SerializedName
     * value has to match the JSON.
     */
    @SerializedName("w_rec")
    @Expose
    private String wRec;
    @SerializedName("w_model")
    @Expose
    private String wModel;
    @SerializedName("w_god_vyp")
    @Expose
    private String wGodVyp;
    @SerializedName("w_reg_inic")
    @Expose
    private String wRegInic;
    @SerializedName("w_vid_uch")
    @Expose
    private String wVidUch;
    /**
     * This is the only non-String field. Gson throws JsonSyntaxException if w_un_gic holds text
     * that is not a number, and leaves the field null when the key is missing.
     */
    @SerializedName("w_un_gic")
    @Expose
    private Integer wUnGic;
    @SerializedName("w_data_pu")
    @Expose
    private String wDataPu;
    @SerializedName("w_user")
    @Expose
    private String wUser;

    /**
     * Accessors here use a capital W (getWRec), unlike the lowercase getwRec style in
     * search.Record. Code that moves between the two classes must change every accessor call.
     */
    public String getWRec() {
        return wRec;
    }

    public void setWRec(String wRec) {
        this.wRec = wRec;
    }

    public String getWModel() {
        return wModel;
    }

    public void setWModel(String wModel) {
        this.wModel = wModel;
    }

    public String getWGodVyp() {
        return wGodVyp;
    }

    public void setWGodVyp(String wGodVyp) {
        this.wGodVyp = wGodVyp;
    }

    public String getWRegInic() {
        return wRegInic;
    }

    public void setWRegInic(String wRegInic) {
        this.wRegInic = wRegInic;
    }

    public String getWVidUch() {
        return wVidUch;
    }

    public void setWVidUch(String wVidUch) {
        this.wVidUch = wVidUch;
    }

    public Integer getWUnGic() {
        return wUnGic;
    }

    public void setWUnGic(Integer wUnGic) {
        this.wUnGic = wUnGic;
    }

    public String getWDataPu() {
        return wDataPu;
    }

    public void setWDataPu(String wDataPu) {
        this.wDataPu = wDataPu;
    }

    public String getWUser() {
        return wUser;
    }

    public void setWUser(String wUser) {
        this.wUser = wUser;
    }

}
