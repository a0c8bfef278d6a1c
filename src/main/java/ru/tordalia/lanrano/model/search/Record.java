/*
 * Maps the same w_-prefixed keys as lanmeno.Record for search results, but with different Java
 * types and accessor names.
 */
package ru.tordalia.lanrano.model.search;

import com.google.gson.annotations.SerializedName;

public class Record {

    /**
     * This is a primitive int. A missing key or a JSON null leaves 0, because Gson does not assign
     * null to primitives, and a non-numeric value throws during parsing.
     */
    @SerializedName("w_rec")
    private int wRec;

    /**
     * A String here, unlike the Integer w_un_gic in lanmeno.Record.
     */
    @SerializedName("w_un_gic")
    private String wUnGic;

    @SerializedName("w_reg_inic")
    private String wRegInic;

    @SerializedName("w_user")
    private String wUser;

    @SerializedName("w_model")
    private String wModel;

    @SerializedName("w_data_pu")
    private String wDataPu;

    @SerializedName("w_god_vyp")
    private String wGodVyp;

    @SerializedName("w_vid_uch")
    private String wVidUch;

    /**
     * Accessors use a lowercase w after get (getwRec), unlike lanmeno.Record, so code that handles
     * both Record classes cannot share accessor calls.
     */
    public int getwRec() {
        return wRec;
    }

    public void setwRec(int wRec) {
        this.wRec = wRec;
    }

    public String getwUnGic() {
        return wUnGic;
    }

    public void setwUnGic(String wUnGic) {
        this.wUnGic = wUnGic;
    }

    public String getwRegInic() {
        return wRegInic;
    }

    public void setwRegInic(String wRegInic) {
        this.wRegInic = wRegInic;
    }

    public String getwUser() {
        return wUser;
    }

    public void setwUser(String wUser) {
        this.wUser = wUser;
    }

    public String getwModel() {
        return wModel;
    }

    public void setwModel(String wModel) {
        this.wModel = wModel;
    }

    public String getwDataPu() {
        return wDataPu;
    }

    public void setwDataPu(String wDataPu) {
        this.wDataPu = wDataPu;
    }

    public String getwGodVyp() {
        return wGodVyp;
    }

    public void setwGodVyp(String wGodVyp) {
        this.wGodVyp = wGodVyp;
    }

    public String getwVidUch() {
        return wVidUch;
    }

    public void setwVidUch(String wVidUch) {
        this.wVidUch = wVidUch;
    }

}
